/*
 * Turns raw device bits into an on/off sensor state, where the state is the first bit, and pushes
 * each new state to two kinds of subscribers. Plain SensorListeners are grouped by link name, and
 * universal-object peers receive the state as a boolean container through setValue. On start, the
 * sensor first registers itself with every universal peer linked so far and only then starts the
 * base component. Peers linked after start are still notified but are never registered this way.
 * The state lives in flag, which dataChanged and initData write and getSensorStatus, getValue and
 * notifyListeners read.
 */
package org.zalranix.npc.services.ems.data;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zalranix.npc.components.interfaces.ModuleConnectionNotifier;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.Sensor;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.services.ems.engine.DeviceComponent;

public class DeviceSensor extends NPCAbstractComponent implements Sensor, DeviceComponent, NPCUniversalLogicalInterface {
    private static final long serialVersionUID = -5192343599047207246L;

    private Device device;
    /**
     * Holds the last decoded state. It stays false until initData runs for the first time.
     */
    private boolean flag;
    /**
     * Each link name maps to a list of listeners. The list is created the first time that name is
     * linked.
     */
    private Map<String, List<SensorListener>> listeners;
    /**
     * Each peer is keyed by identity of the map entry, so linking the same peer again replaces its
     * earlier link name instead of adding a second entry.
     */
    private Map<NPCUniversalLogicalInterface, String> universalListeners;
    private SimpleModuleConnectionNotifier moduleConnectionNotifier;
    /**
     * Becomes true on the first initData call and never goes back to false.
     */
    private boolean isAssigned;

    public DeviceSensor() {
        super();
        isAssigned = false;
        moduleConnectionNotifier = new SimpleModuleConnectionNotifier();
        listeners = new HashMap<String, List<SensorListener>>();
        universalListeners = new HashMap<NPCUniversalLogicalInterface, String>();
    }

    @Override
    public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
        initListeners();
        super.start();
    }

    private void initListeners() {
        for (Map.Entry<NPCUniversalLogicalInterface, String> out :
                universalListeners.entrySet()) {
            NPCUniversalLogicalInterface obj = out.getKey();
            String linkName = out.getValue();
            try {
                // A peer that fails here is logged and skipped, and the loop goes on to the
                // remaining peers.
                obj.addUniversalObjectListener(linkName, DeviceSensor.this);
            } catch (RemoteInvocationException e) {
                log(null, LogType.ERROR,
                        MessageFormat.format("Связь с компонентом потеряна: {0} <=> [компонент по связи OutUniversalObject].",
                                this.getComponentName()), null, null, e);
            } catch (NoSuchComponentException e) {
                log(null, LogType.ERROR,
                        MessageFormat.format("Компонент не зарегистрирован на удаленном контроллере: {0} <=> [компонент по связи OutUniversalObject].",
                                this.getComponentName()), null, null, e);
            }
        }
    }

    /**
     * The link name is ignored, so every link sees the same single state.
     */
    public boolean getSensorStatus(String linkName) {
        return flag;
    }

    @Override
    public void dataChanged(boolean[] newData) {
        initData(newData);
        notifyListeners(flag);
    }

    @Override
    public void initData(boolean[] newData) {
        // Stores the state without notifying anyone, while dataChanged adds the notification.
        flag = getStatus(newData);
        isAssigned = true;
    }

    /**
     * An exception thrown by a SensorListener is not caught, so it would skip any remaining
     * listeners and all universal peers.
     */
    private void notifyListeners(boolean flag) {
        for (String linkName : listeners.keySet()) {
            for (SensorListener sensorListener : listeners.get(linkName)) {
                sensorListener.onSensor(linkName, flag);
            }
        }
        for (Map.Entry<NPCUniversalLogicalInterface, String> out :
                universalListeners.entrySet()) {
            NPCUniversalLogicalInterface obj = out.getKey();
            try {
                // The sensor's name is sent as the component name with a null value name. Each
                // peer gets the container built by getValue.
                obj.setValue(getComponentName().toString(), null, getValue());
            } catch (RemoteInvocationException e) {
                log(null, LogType.WARN, "Связь c компонентом потеряна", null, null, e);
            } catch (NoSuchComponentException e) {
                log(null, LogType.FATAL, "Компонент не зарегистрирован на удаленном контроллере", null, null, e);
            }

        }
    }

    @Override
    public void addProperties(Map<String, String> properties) {

    }

    /**
     * The same listener may be added twice under one name, and it is then called twice on each
     * change.
     */
    public void linkOutSensor(SensorListener listener, String linkName) {
        List<SensorListener> list = listeners.get(linkName);
        if (list == null) {
            list = new ArrayList<SensorListener>();
            listeners.put(linkName, list);
        }
        list.add(listener);
    }

    public void linkOutUniversalObject(NPCUniversalLogicalInterface obj, String linkName) {
        universalListeners.put(obj, linkName);
    }

    @Override
    public void setDevice(Device device) {
        this.device = device;
    }


    @Override
    public boolean isDataChanged(boolean[] oldData, boolean[] newData) {
        return getStatus(newData) ^ getStatus(oldData);
    }

    // The sensor state is carried in the first bit of the data.
    public boolean getStatus(boolean[] data) {
        // An empty array throws ArrayIndexOutOfBoundsException.
        return data[0];
    }

    public void addModuleConnectionNotifier(ModuleConnectionNotifier moduleConnectionNotifier) {
        this.moduleConnectionNotifier.addModuleConnectionNotifier(moduleConnectionNotifier);
    }

    @Override
    public ModuleConnectionNotifier getModuleConnectionNotifier() {
        return moduleConnectionNotifier;
    }

    /**
     * Builds a new container on each call from the current flag.
     */
    public NPCUniversalContainer getValue() throws RemoteInvocationException, NoSuchComponentException {
        NPCUniversalContainer container = new NPCUniversalObject();
        container.setBooleanValue(flag);
        return container;
    }

    @Override
    public void setValue(String componentName, String valueName, NPCUniversalContainer container) throws RemoteInvocationException, NoSuchComponentException {
        log(null, LogType.DEBUG, MessageFormat.format("Method ''setValue'' not supported for ''{0}''.", getComponentName()), null, null, null);

    }

    @Override
    public boolean isAssigned() {
        return isAssigned;
    }

    @Override
    public void addUniversalObjectListener(String linkName, NPCUniversalLogicalInterface listener) {
        log(null, LogType.DEBUG, MessageFormat.format("Method ''addUniversalObjectListener'' not supported for ''{0}''.", getComponentName()), null, null, null);

    }

}
