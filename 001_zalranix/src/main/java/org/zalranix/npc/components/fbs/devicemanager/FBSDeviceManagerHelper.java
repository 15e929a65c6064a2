/*
 * Base component that ties three face buttons (guard, delayed guard, unguard) to sensor commands.
 * The linkOut methods store each button under a fixed key and keep the controller in a field.
 * start then disables every stored button and registers this object as its listener, so buttons
 * must be linked before start to react to clicks. A click is mapped back to its key and sent to
 * the matching abstract command that a subclass implements, while subclasses switch buttons on and
 * off through enableButton.
 */
package org.zalranix.npc.components.fbs.devicemanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;

import org.zalranix.npc.components.interfaces.NPCFaceButton;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.fbs.interfaces.FBSController;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

public abstract class FBSDeviceManagerHelper extends NPCAbstractComponent implements
        ActionListener, SensorListener {

    /**
     * Keys of the button map; each is also the name passed to getButton to fetch the Swing button,
     * and the value compared in actionPerformed.
     */
    protected static final String GUARD = "GUARD";
    protected static final String DELAYED_GUARD = "DELAYED GUARD";
    protected static final String UNGUARD = "UNGUARD";

    /**
     * Input link names that a subclass can match against incoming sensor signals; this class does
     * not read them.
     */
    protected static final String IN_LINK_GUARD = "InSensorGuard";
    protected static final String IN_LINK_DELAYED_GUARD = "InSensorDelayedGuard";
    protected static final String IN_LINK_UNGUARD = "InSensorUnguard";

    protected FBSController controller;
    /**
     * Keyed by GUARD, DELAYED_GUARD or UNGUARD; linking a second button under the same key
     * replaces the first.
     */
    private Map<String, NPCFaceButton> buttons;

    public FBSDeviceManagerHelper() {
        super();
        buttons = new HashMap<String, NPCFaceButton>();
    }

    public void linkOutButtonGuard(NPCFaceButton target, String targetFunction) {
        buttons.put(GUARD, target);
    }

    public void linkOutButtonDelayedGuard(NPCFaceButton target, String targetFunction) {
        buttons.put(DELAYED_GUARD, target);
    }

    public void linkOutButtonUnguard(NPCFaceButton target, String targetFunction) {
        buttons.put(UNGUARD, target);
    }

    @Override
    public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
        // Buttons start disabled and become usable only when enableButton turns them on; a button
        // whose getButton returns null is skipped and gets no listener.
        for (String name : buttons.keySet()) {
            NPCFaceButton button = buttons.get(name);
            AbstractButton abstractButton = button.getButton(name);
            if (abstractButton != null){
                abstractButton.setEnabled(false);
                abstractButton.addActionListener(this);
            }
        }
        // The base start runs last, after every linked button has been disabled and given this
        // listener.
        super.start();
    }

    public void linkOutFBSController(FBSController target, String targetFunction) {
        controller = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A source that matches no stored button yields a null link name and runs no command;
        // invocation failures are printed, not passed back to the Swing caller.
        try {
            Object source = e.getSource();
            String linkName = getLinkNameByButton(source);
            if (GUARD.equals(linkName)) {
                setSensorSecured();
            } else if (DELAYED_GUARD.equals(linkName)) {
                setSensorDelayedSecured();
            } else if (UNGUARD.equals(linkName)) {
                setSensorUnsecured();
            }
        } catch (RemoteInvocationException e1) {
            e1.printStackTrace();
        } catch (NoSuchComponentException e1) {
            e1.printStackTrace();
        }
    }

    // Returns the link name whose button fired the event, or null if none matches.
    private String getLinkNameByButton(Object sourceButton) throws RemoteInvocationException,
            NoSuchComponentException {
        for (String name : buttons.keySet()) {
            NPCFaceButton button = buttons.get(name);
            AbstractButton abstractButton = button.getButton(name);
            if (sourceButton.equals(abstractButton)) {
                return name;
            }
        }
        return null;
    }

    /**
     * Does nothing if no button is linked under the name or getButton returns null, so callers may
     * toggle keys that were never linked.
     */
    protected void enableButton(String name, boolean enabled) throws RemoteInvocationException,
            NoSuchComponentException {
        NPCFaceButton button = buttons.get(name);
        AbstractButton abstractButton;
        if (button != null) {
            abstractButton = button.getButton(name);
            if (abstractButton != null) {
                abstractButton.setEnabled(enabled);
            }
        }
    }

    /**
     * Called from actionPerformed, which catches and prints the exceptions these commands throw.
     */
    protected abstract void setSensorSecured() throws RemoteInvocationException, NoSuchComponentException;

    protected abstract void setSensorDelayedSecured() throws RemoteInvocationException, NoSuchComponentException;

    protected abstract void setSensorUnsecured() throws RemoteInvocationException, NoSuchComponentException;

}
