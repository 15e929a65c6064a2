/*
 * Builds the in-place editor for one row of the configurator tree: a tri-state check box, a text
 * label with the component version appended, and an optional button that creates a component
 * instance. Each call to getTreeCellEditorComponent reconfigures the same shared widgets for the
 * node being edited and remembers that node in value, which the listeners and getCellEditorValue
 * then read. Toggling the check box writes the new state into the SelectableTreeNode and ends
 * editing. Pressing the label or the panel background cancels editing. The project used to decide
 * whether the button is shown follows PROJECT_OPENED and PROJECT_CLOSED events.
 */
package org.zalranix.npc.configurator.gui.editor.tree.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEvent;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventListener;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;
import org.zalranix.npc.configurator.gui.common.TristateCheckBox;
import org.zalranix.npc.configurator.gui.configuratorpane.actions.ActionCreateInstanceComponent;
import org.zalranix.npc.configurator.gui.configuratorpane.groupingpolicies.TreeNodeClassComponentContainerObject;
import org.zalranix.npc.configurator.gui.configuratorpane.groupingpolicies.TreeNodeClassComponentTypeContainerObject;
import org.zalranix.npc.configurator.gui.editor.tree.renderer.CheckBoxTreeCellRenderer;
import org.zalranix.npc.configurator.resources.ResourceManager;

public class ConfiguratorTreeComponentCellEditor extends AbstractConfiguratorTreeCellEditor implements ConfiguratorEventListener {

    private static final long serialVersionUID = -961380215951134230L;

    /**
     * Node passed to the most recent getTreeCellEditorComponent call; it is null until that method
     * first runs.
     */
    private Object value;
    private JComponent editorComponent;
    private TristateCheckBox checkBox;
    private JLabel label;
    private JButton button;
    private final JTree configuratorTree;
    private Project project;
    /**
     * Shared instance that is detached and re-attached to the check box on every edit, so it must
     * be the same object each time for removeItemListener to find it.
     */
    private StopEditingListener stopEditingListener;

    public ConfiguratorTreeComponentCellEditor(final JTree configuratorTree, final Project project) {
        super();

        // The tree is needed here to find the owner window for the create action and to
        // reconfigure rows, so a missing tree fails at once.
        if(configuratorTree == null) {
            throw new IllegalArgumentException("ConfiguratorTree can't be null.");
        }
        this.configuratorTree = configuratorTree;
        this.project = project;

        // Registers this editor with the event manager, so the constructor leaks this to the
        // manager before the call returns.
        initEditorComponent();
    }

    private void initEditorComponent() {
        //Listen for project changes
        ConfiguratorEventManager eventManager = ConfiguratorEventManager.getInstance();
        eventManager.addConfiguratorEventListener(ConfiguratorEventType.PROJECT_OPENED, this);
        eventManager.addConfiguratorEventListener(ConfiguratorEventType.PROJECT_CLOSED, this);

        CancelEditingListener cancelEditingListener = new CancelEditingListener();
        stopEditingListener = new StopEditingListener();

        checkBox = new TristateCheckBox();
        checkBox.setFocusable(false);
        checkBox.setFont(treeFont);
        checkBox.setOpaque(false);
        checkBox.setFocusPainted(focusPainted);
        checkBox.setRequestFocusEnabled(false);
        checkBox.setBorder(CheckBoxTreeCellRenderer.defaultBorder);

        label = new JLabel();
        label.setFont(treeFont);
        label.setFocusable(false);
        label.setOpaque(false);
        // Only the label and the panel get this listener; presses on the check box or the button
        // go to their own listeners instead of cancelling.
        label.addMouseListener(cancelEditingListener);

        Window windowOwner = SwingUtilities.getWindowAncestor(configuratorTree);
        // The action receives the project and window owner known at construction time; later calls
        // to setProject do not reach it.
        button = new JButton(new ActionCreateInstanceComponent(null, "Создать компонент",
                ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/Plus16.png"), windowOwner, getProject(), configuratorTree, true));
        button.setFont(treeFont);
        button.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setOpaque(false);
        button.setFocusable(false);
        button.setFocusPainted(focusPainted);
        button.setRequestFocusEnabled(false);
        button.setPreferredSize(new Dimension(16,16));
        // A separate StopEditingListener instance from the field; on a button click only
        // actionPerformed runs, so the node state is left unchanged.
        button.addActionListener(new StopEditingListener());
        button.addChangeListener(new ButtonChangeListener(button.getBorder(), BorderFactory.createEmptyBorder(1,3,0,0)));

        editorComponent = new JPanel(new BorderLayout());
        editorComponent.setFocusable(false);
        editorComponent.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 3));
        editorComponent.setOpaque(true);
        editorComponent.add(checkBox, BorderLayout.WEST);
        editorComponent.add(label, BorderLayout.CENTER);
        editorComponent.add(button, BorderLayout.EAST);
        editorComponent.addMouseListener(cancelEditingListener);
    }

    @Override
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf,
            int row) {
        this.value = value;
        // The button is removed for every node and added back by prepareEditorContainer only when
        // its conditions hold, so it never lingers from the previously edited row.
        editorComponent.remove(button);
        // Detached while the state is set below, so that any item events fired by setState are not
        // taken as a user toggle that would change the node and stop editing.
        checkBox.removeItemListener(stopEditingListener);

        label.setComponentOrientation(tree.getComponentOrientation());

        // Set before prepareEditorContainer, which may disable the box again for certain
        // containers; reversing the order would re-enable those.
        checkBox.setEnabled(tree.isEnabled());

        // Colours are applied before prepareEditorContainer so that its grey foreground for
        // undetermined class components overrides the normal text colour.
        if(isSelected) {
            checkBox.setForeground(selectionForeground);
            label.setForeground(selectionForeground);
            button.setForeground(selectionForeground);
            editorComponent.setBackground(selectionBackground);
        } else {
            checkBox.setForeground(textForeground);
            label.setForeground(textForeground);
            button.setForeground(textForeground);
            editorComponent.setBackground(textBackground);
        }

        prepareEditorContainer(value);

        String text = computeText(tree, value, isSelected, expanded, leaf, row);
        label.setText(text);

        checkBox.setState(computeState(value));
        checkBox.addItemListener(stopEditingListener);

        return editorComponent;
    }

    private void prepareEditorContainer(Object value) {
        if(value instanceof SelectableTreeNode) {
            SelectableTreeNode selectableTreeNode = (SelectableTreeNode) value;
            Object userObject = selectableTreeNode.getUserObject();
            SelectableTreeNode.State state = selectableTreeNode.getState();
            // Class components whose state is DONT_CARE get a dimmed label while keeping the check
            // box enabled.
            if(userObject instanceof ClassComponent && SelectableTreeNode.DONT_CARE.equals(state)) {
                label.setForeground(Color.WHITE.darker());
            }

            //Component container without children => disable check box
            if(userObject instanceof TreeNodeClassComponentContainerObject && selectableTreeNode.isLeaf()) {
                checkBox.setEnabled(false);
            }

            //Component type has several subcomponents => disable check box
            if(userObject instanceof TreeNodeClassComponentTypeContainerObject && selectableTreeNode.getChildCount() > 1) {
                checkBox.setEnabled(false);
            }

            //Show 'Create component' button
            if(selectableTreeNode.isInSelectedState() && getProject() != null) {
                editorComponent.add(button, BorderLayout.EAST);
            }
        }
    }

    private String computeText(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
        // The tree's own conversion is used so the editor shows the same base text as the
        // renderer.
        String stringValue = tree.convertValueToText(value, isSelected, expanded, leaf, row, false);

        //Append version
        if(value instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)value;
            Object maybeClassComponent = treeNode.getUserObject();
            if(maybeClassComponent instanceof ClassComponent) {
                ClassComponent classComponent = (ClassComponent)maybeClassComponent;
                int version = classComponent.getVersion();
                // The version is turned into a string first so MessageFormat does not apply locale
                // grouping: version 1234 gives "Pump (v.1234)" rather than "Pump (v.1,234)".
                stringValue = stringValue + MessageFormat.format(" (v.{0})", Integer.toString(version));
            }
        }

        return stringValue;
    }

    /**
     * Both accessors share the object's lock, because project is written from the event listener
     * and read while building the editor.
     */
    public synchronized void setProject(final Project project) {
        this.project = project;
    }

    public synchronized Project getProject() {
        return project;
    }

    //Maps the node state to the check box state.
    //Undetermined class components are shown as selected, other undetermined nodes as "don't care".
    private TristateCheckBox.State computeState(Object value) {
        TristateCheckBox.State state = null;

        if(value instanceof SelectableTreeNode) {
            SelectableTreeNode selectableTreeNode = (SelectableTreeNode)value;

            Object userObject = selectableTreeNode.getUserObject();
            SelectableTreeNode.State nodeState = selectableTreeNode.getState();
            if(SelectableTreeNode.SELECTED.equals(nodeState)) {
                state = TristateCheckBox.SELECTED;
            }
            else if(SelectableTreeNode.NOT_SELECTED.equals(nodeState)) {
                state = TristateCheckBox.NOT_SELECTED;
            }
            else {
                if(userObject instanceof ClassComponent) {
                    state = TristateCheckBox.SELECTED;
                }
                else {
                    state = TristateCheckBox.DONT_CARE;
                }
            }
        }
        else {
            // Anything that is not a SelectableTreeNode is shown unchecked.
            state = TristateCheckBox.NOT_SELECTED;
        }

        return state;
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        // Only a plain left-button press edits: a shift-left click has modifiers BUTTON1_DOWN_MASK
        // | SHIFT_DOWN_MASK, which is not equal to BUTTON1_DOWN_MASK, so it returns false; events
        // that are not mouse events are accepted once the base class allows them.
        if(super.isCellEditable(anEvent)) {
            if(anEvent instanceof MouseEvent) {
                if(((MouseEvent)anEvent).getModifiersEx() == MouseEvent.BUTTON1_DOWN_MASK) {
                    return true;
                }
                else {
                    return false;
                }
            }
            else {
                return true;
            }
        }
        else {
            return false;
        }
    }

    @Override
    public Object getCellEditorValue() {
        // For tree nodes the user object is returned rather than the node; other values fall back
        // to their string form.
        if(value instanceof DefaultMutableTreeNode) {
            return ((DefaultMutableTreeNode)value).getUserObject();
        }

        return value.toString();
    }

    private final class CancelEditingListener extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            cancelCellEditing();
        }
    }

    private final class StopEditingListener implements ActionListener, ItemListener, Serializable {

        private static final long serialVersionUID = -1394044858458161583L;

        @Override
        public void actionPerformed(ActionEvent e) {
            stopCellEditing();
        }

        @Override
        public void itemStateChanged(ItemEvent e) {
            // The node is updated before stopCellEditing so listeners notified of the stop already
            // see the new state.
            updateNodeUserObject();
            stopCellEditing();
        }

        private void updateNodeUserObject() {
            if(value instanceof SelectableTreeNode) {
                SelectableTreeNode selectableNode = (SelectableTreeNode)value;
                // A checked box sets SELECTED only when the node is not already in it; any
                // unchecked box, whatever the node's previous state, sets NOT_SELECTED.
                if(checkBox.isSelected()) {
                    if(!SelectableTreeNode.SELECTED.equals(selectableNode.getState())) {
                        selectableNode.setState(SelectableTreeNode.SELECTED);
                    }
                }
                else {
                    selectableNode.setState(SelectableTreeNode.NOT_SELECTED);
                }
            }
        }
    }

    @Override
    public void eventPerformed(ConfiguratorEvent event) {
        Object source = event.getSource();
        // Events whose source is this editor itself are ignored.
        if(!equals(source)) {
            ConfiguratorEventType type = event.getType();
            if(ConfiguratorEventType.PROJECT_OPENED.equals(type)) {
                Project project = null;
                Object maybeProject = event.getData();
                // An opened event whose data is not a Project leaves the editor with no project,
                // the same as a close.
                if(maybeProject instanceof Project) {
                    project = (Project)maybeProject;
                }
                setProject(project);
            }
            else if(ConfiguratorEventType.PROJECT_CLOSED.equals(type)) {
                setProject(null);
            }
        }
    }
}
