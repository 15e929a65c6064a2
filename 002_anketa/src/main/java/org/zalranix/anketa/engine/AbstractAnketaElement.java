/*
 * Base for a tree of form elements. Each element holds a Swing component, an owner window, a
 * parent and its children. An event fired at a node goes first to that node's own listeners and
 * then, recursively, to every child. addElement wires a child into the tree, and setOwner pushes
 * the owner window down through the whole subtree. getRootParent climbs to the top node and
 * returns it only if that node is an AnketaElementManager. updateComponent announces the change
 * through that root, so the event reaches the entire tree. Exceptions are printed and then shown
 * in an error dialog placed over a component chosen by the report type.
 */
package org.zalranix.anketa.engine;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.zalranix.util.MessagePanel;

public abstract class AbstractAnketaElement implements AnketaElement {

    public enum ExceptionReportToComponentType {

        /**
         * Chooses what reportException uses as the dialog parent: the owner window, this element's
         * component, the root manager's component, or one supplied component.
         */
        OWNER, THIS_COMPONENT, ROOT_COMPONENT, CUSTOM_COMPONENT
    }
    public final static Color ENABLED_BACKGROUND_COLOR = Color.WHITE;
    public final static Color DISABLED_BACKGROUND_COLOR = new Color(212, 208, 200);
    protected JComponent component = null;
    protected Window owner = null;
    protected AnketaElement parent = null;
    protected Vector<AnketaElement> elements = new Vector<AnketaElement>();
    protected Vector<AnketaListener> anketaEventListeners = new Vector<AnketaListener>();
    /**
     * Defaults to the root manager's component. When the tree has no manager root, reportException
     * falls back to the owner window.
     */
    private ExceptionReportToComponentType exceptionReportToComponentType = ExceptionReportToComponentType.ROOT_COMPONENT;
    private Component exceptionReportToCustomComponent = null;

    public AbstractAnketaElement(Window owner, AnketaElement parent) {
        this.owner = owner;
        this.parent = parent;
    }

    public AbstractAnketaElement() {
        this(null, null);
    }

    public JComponent getComponent() {
        return component;
    }

    public void setComponent(JComponent comp) {
        this.component = comp;
    }

    public AnketaElement getParent() {
        return parent;
    }

    public void setParent(AnketaElement prnt) {
        parent = prnt;
    }

    /**
     * Follows getParent up to the top node. It returns null when that node is not a manager, which
     * includes the case where this element has no parent and is not a manager itself.
     */
    public AnketaElementManager getRootParent() {
        AnketaElement root = this;
        while (root != null && root.getParent() != null) {
            root = root.getParent();
        }
        if (root instanceof AnketaElementManager) {
            return (AnketaElementManager) root;
        }
        return null;
    }

    public Window getOwner() {
        return owner;
    }

    /**
     * Recursive: each child's setOwner repeats the call for its own children, so the whole subtree
     * ends up with the same owner.
     */
    public void setOwner(Window newOwner) {
        owner = newOwner;
        for (int i = 0; i < size(); i++) {
            elementAt(i).setOwner(owner);
        }
    }

    /**
     * CUSTOM_COMPONENT is refused here because this overload takes no component; the two-argument
     * overload must be used for it. A null type passes the first test and is rejected by the
     * second.
     */
    public void setExceptionReportToComponentType(
            ExceptionReportToComponentType exceptionReportToComponentType) {
        if (exceptionReportToComponentType == ExceptionReportToComponentType.CUSTOM_COMPONENT) {
            throw new IllegalArgumentException(
                    "Отсутствует обязательный параметр -- компонент");
        }
        if (exceptionReportToComponentType == null) {
            throw new IllegalArgumentException(
                    "Тип выбора компонента не может быть null");
        }
        this.exceptionReportToComponentType = exceptionReportToComponentType;
    }

    /**
     * Accepts CUSTOM_COMPONENT only, and stores the given component as the dialog parent.
     */
    public void setExceptionReportToComponentType(
            ExceptionReportToComponentType exceptionReportToComponentType,
            Component exceptionReportToCustomComponent) {
        if (exceptionReportToComponentType != ExceptionReportToComponentType.CUSTOM_COMPONENT) {
            throw new IllegalArgumentException(
                    "Неверный тип " + exceptionReportToComponentType);
        }
        this.exceptionReportToComponentType = exceptionReportToComponentType;
        this.exceptionReportToCustomComponent = exceptionReportToCustomComponent;
    }

    /**
     * Sets the owner before the parent, and the child's setOwner passes the owner on to any
     * children the child already has.
     */
    public void addElement(AnketaElement el) {
        elements.add(el);
        el.setOwner(owner);
        el.setParent(this);
    }

    public AnketaElement elementAt(int i) {
        return elements.elementAt(i);
    }

    public int size() {
        return elements.size();
    }

    /**
     * The event is fired from the root, so it reaches every listener in the tree, and then each
     * child does the same. Calling this on a root with two children therefore sends three
     * ComponentUpdatedEvents through the whole tree. Without a manager root, only the recursion
     * runs.
     */
    public void updateComponent() {
        if (getRootParent() != null) {
            getRootParent().fireAnketaEvent(new ComponentUpdatedEvent(this));
        }
        for (int i = 0; i < elements.size(); i++) {
            elementAt(i).updateComponent();
        }
    }

    public void addAnketaEventListener(AnketaListener listener) {
        anketaEventListeners.add(listener);
    }

    public boolean removeAnketaEventListener(AnketaListener listener) {
        return anketaEventListeners.remove(listener);
    }

    public Vector<AnketaListener> getAnketaEventListeners() {
        return anketaEventListeners;
    }

    public ExceptionReportToComponentType getExceptionReportToComponentType() {
        return exceptionReportToComponentType;
    }

    /**
     * Returns the component reportException would use for the current report type, not only the
     * custom one.
     */
    public Component getExceptionReportToCustomComponent() {
        switch (exceptionReportToComponentType) {
            case OWNER:
                return owner;
            case THIS_COMPONENT:
                return component;
            case ROOT_COMPONENT:
                return getRootParent().getComponent();
            case CUSTOM_COMPONENT:
                return exceptionReportToCustomComponent;
        }
        return null;
    }

    /**
     * Pre-order delivery: this node's listeners hear the event before any child forwards it to its
     * own listeners and descendants.
     */
    public void fireAnketaEvent(AnketaEvent event) {
        processEvent(event);
        passdownEvent(event);
    }

    /**
     * Each listener receives the event only if its interface matches the event's class. Listeners
     * of any other kind skip it silently.
     */
    protected void processEvent(AnketaEvent event) {
        for (int i = 0; i < anketaEventListeners.size(); i++) {
            if (event instanceof ComponentUpdatedEvent && anketaEventListeners.elementAt(i) instanceof ComponentUpdatedListener) {
                ((ComponentUpdatedListener) anketaEventListeners.elementAt(i)).componentUpdated((ComponentUpdatedEvent) event);
            } else if (event instanceof ItemValueChangedEvent && anketaEventListeners.elementAt(i) instanceof ItemValueChangedListener) {
                ((ItemValueChangedListener) anketaEventListeners.elementAt(i)).itemValueChanged((ItemValueChangedEvent) event);
            } else if (event instanceof ElementPanelRenderer.DataChangedEvent
                    && anketaEventListeners.elementAt(i) instanceof ElementPanelRenderer.DataChangedListener) {
                ((ElementPanelRenderer.DataChangedListener) anketaEventListeners.elementAt(i)).dataChanged((ElementPanelRenderer.DataChangedEvent) event);
            }
        }
    }

    protected void passdownEvent(AnketaEvent event) {
        for (int i = 0; i < elements.size(); i++) {
            elements.elementAt(i).fireAnketaEvent(event);
        }
    }

    public void setEditable(boolean editable) {
        for (AnketaElement anketaElement : elements) {
            anketaElement.setEditable(editable);
        }
    }

    /**
     * Prints the stack trace first, then shows a modal error dialog containing a MessagePanel for
     * the exception.
     */
    public void reportException(Exception exception, String title) {
        exception.printStackTrace();
        switch (exceptionReportToComponentType) {
            case OWNER:
                JOptionPane.showMessageDialog(owner,
                        new MessagePanel(exception), title,
                        JOptionPane.ERROR_MESSAGE);
                break;
            case THIS_COMPONENT:
                JOptionPane.showMessageDialog(component,
                        new MessagePanel(exception), title,
                        JOptionPane.ERROR_MESSAGE);
                break;
            case ROOT_COMPONENT:
                if (getRootParent() != null) {
                    JOptionPane.showMessageDialog(getRootParent().getComponent(),
                            new MessagePanel(exception), title,
                            JOptionPane.ERROR_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(owner, new MessagePanel(exception),
                            title, JOptionPane.ERROR_MESSAGE);
                }
                break;
            case CUSTOM_COMPONENT:
                JOptionPane.showMessageDialog(exceptionReportToCustomComponent,
                        new MessagePanel(exception), title,
                        JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * True only when the installed look and feel is the platform's system look and feel.
     */
    protected static boolean shouldUseCustomColors() {
        return UIManager.getLookAndFeel().getClass().getName().equals(
                UIManager.getSystemLookAndFeelClassName());
    }
}
