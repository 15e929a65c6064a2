/*
 * Edits rows of the EM service tree by handing each node to the editor registered for its user
 * object's class, currently one shared editor for Module and TreeNodeModuleContainerObject. The
 * chosen delegate's component is wrapped in a panel that reserves room for the renderer's icon and
 * paints that icon, so the editing row keeps the layout of the rendered row. Stop and cancel
 * notifications from the delegates are passed on through this editor's own listeners.
 * getTreeCellEditorComponent must run before getCellEditorValue, since it picks the delegate that
 * supplies the value.
 */
package org.zalranix.npc.configurator.gui.editor.tree.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.service.ems.Module;
import org.zalranix.npc.configurator.gui.emservicepane.groupingpolicies.TreeNodeModuleContainerObject;

public class EMServiceTreeCellEditor extends AbstractCellEditor implements TreeCellEditor, CellEditorListener {

    private static final long serialVersionUID = 4641668899168908581L;

    public static final Border defaultButtonBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);

    /**
     * Maps a user-object class to its editor; a key also matches subclasses of that class, see
     * getEMServiceElementEditor.
     */
    protected Map<Class<?>, AbstractConfiguratorTreeCellEditor> emserviceElementsEditors;

    private DefaultMutableTreeNode emserviceTreeNode;
    private final Project project;
    private final JTree emserviceTree;
    private final DefaultTreeCellRenderer renderer;
    /**
     * Editor picked for the node being edited; it stays null until the first
     * getTreeCellEditorComponent call.
     */
    private AbstractConfiguratorTreeCellEditor delegate;
    private JComponent editingContainer;
    private Icon editingIcon;
    /**
     * Width in pixels reserved left of the delegate's component for the icon and the icon-text
     * gap.
     */
    private int offset;

    public EMServiceTreeCellEditor(final Project project, final JTree emserviceTree, final DefaultTreeCellRenderer renderer) {
        super();

        this.project = project;

        if(emserviceTree == null) {
            throw new IllegalArgumentException("EMServiceTree can't be null.");
        }
        this.emserviceTree = emserviceTree;

        if(renderer == null) {
            throw new IllegalArgumentException("Renderer can't be null.");
        }
        this.renderer = renderer;

        delegate = null;
        editingIcon = null;
        offset = 0;
        emserviceTreeNode = null;

        initEditors();
        initGUI();
    }

    private void initEditors() {
        emserviceElementsEditors = new HashMap<Class<?>, AbstractConfiguratorTreeCellEditor>();

        // One instance is registered under both keys, so modules and their containers share its
        // state and listeners.
        EMServiceTreeComponentCellEditor moduleCellEditor = new EMServiceTreeComponentCellEditor(emserviceTree, project);

        //Module
        emserviceElementsEditors.put(Module.class, moduleCellEditor);
        emserviceElementsEditors.put(TreeNodeModuleContainerObject.class, moduleCellEditor);
    }

    private void initGUI() {
        editingContainer = new EditingContainer();
        editingContainer.setFocusable(false);
        editingContainer.setOpaque(false);

        //Listen to changes in editor to notify about them editing events
        Collection<AbstractConfiguratorTreeCellEditor> cellEditors = emserviceElementsEditors.values();
        // Any stop or cancel in a delegate reaches this editor as editingStopped or
        // editingCanceled, which then notifies this editor's listeners in turn.
        for (TreeCellEditor treeCellEditor : cellEditors) {
            treeCellEditor.addCellEditorListener(this);
        }
    }

    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean hasFocus, boolean expanded, boolean leaf,
            int row) {
        if(value instanceof DefaultMutableTreeNode) {
            emserviceTreeNode = (DefaultMutableTreeNode)value;
            Object userObject = emserviceTreeNode.getUserObject();

            // The delegate is stored before the container is built, because getCellEditorValue
            // later reads it.
            delegate = getEMServiceElementEditor(userObject.getClass());

            if(delegate != null) {
                prepareEditingContainer(tree, value, isSelected, hasFocus, expanded, leaf, row);

                return editingContainer;
            }
            else {
                // Reaching this branch means isCellEditable was bypassed for a node type with no
                // registered editor.
                throw new IllegalArgumentException("Editor not found for emservice element: " + userObject);
            }
        }
        else {
            throw new IllegalArgumentException("Invalid emservice element data format.");
        }
    }

    @Override
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
        return getTreeCellEditorComponent(tree, value, isSelected, false, expanded, leaf, row);
    }

    private void prepareEditingContainer(JTree tree, Object value, boolean isSelected, boolean hasFocus, boolean expanded, boolean leaf, int row) {
        // The offset and icon must be computed before the container is rebuilt, since both the
        // strut width and paintComponent depend on them.
        determineOffset(tree, value, isSelected, expanded, leaf, row);
        Component editorComponent = delegate.getTreeCellEditorComponent(tree, value, isSelected, hasFocus, expanded, leaf, row);
        // The container is emptied on every call because it is shared across rows and would
        // otherwise keep the previous row's strut and component.
        editingContainer.removeAll();

        Component horizontalStrut = Box.createHorizontalStrut(offset);
        horizontalStrut.setFocusable(false);
        editingContainer.add(horizontalStrut, BorderLayout.WEST);
        editingContainer.add(editorComponent, BorderLayout.CENTER);
    }

    @Override
    public boolean isCellEditable(EventObject e) {
        // Only mouse events on a tree can start editing; keyboard and other events always return
        // false.
        if(e instanceof MouseEvent && e.getSource() instanceof JTree) {
            MouseEvent mouseEvent = (MouseEvent)e;
            JTree tree = (JTree)e.getSource();
            //Determine node from event
            TreePath pathForLocation = tree.getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
            if(pathForLocation == null) {
                return false;
            }

            Object node = pathForLocation.getLastPathComponent();
            if(node instanceof DefaultMutableTreeNode) {
                Object userObject = ((DefaultMutableTreeNode)node).getUserObject();

                TreeCellEditor emserviceElementEditor = getEMServiceElementEditor(userObject.getClass());
                if(emserviceElementEditor != null) {
                    // The decision is left to the node's own editor, so the left-button-only rule
                    // of that editor applies here too.
                    return emserviceElementEditor.isCellEditable(e);
                }
            }
            return false;
        }
        else {
            return false;
        }
    }

    @Override
    public Object getCellEditorValue() {
        if(delegate != null) {
            return delegate.getCellEditorValue();
        }
        else {
            throw new IllegalArgumentException("Delegate emservice element cell editor can't be null.");
        }
    }

    @Override
    public boolean stopCellEditing() {
        // AbstractCellEditor's stopCellEditing notifies this editor's listeners and returns true,
        // so a stop is never refused here.
        boolean stopCellEditing = super.stopCellEditing();

        return stopCellEditing;
    }

    @Override
    public void cancelCellEditing() {
        super.cancelCellEditing();
    }

    @Override
    public void editingCanceled(ChangeEvent e) {
        cancelCellEditing();
    }

    @Override
    public void editingStopped(ChangeEvent e) {
        stopCellEditing();
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        // Returning true lets the clicked row also become selected when editing starts.
        return true;
    }

    protected void determineOffset(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
        if(renderer != null) {
            // The icon follows the renderer's choice: leaf icon for leaves, open icon for expanded
            // nodes, closed icon otherwise. A 16-pixel icon with a 4-pixel gap gives an offset of
            // 20; with no icon only the gap is reserved.
            if(leaf) {
                editingIcon = renderer.getLeafIcon();
            }
            else if(expanded) {
                editingIcon = renderer.getOpenIcon();
            }
            else {
                editingIcon = renderer.getClosedIcon();
            }
            if(editingIcon != null) {
                offset = renderer.getIconTextGap() + editingIcon.getIconWidth();
            }
            else {
                offset = renderer.getIconTextGap();
            }
        }
        else {
            editingIcon = null;
            offset = 0;
        }
    }

    private class EditingContainer extends JPanel {

        private static final long serialVersionUID = 2718243029052187616L;

        private EditingContainer() {
            super(new BorderLayout());
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);

            Dimension size = getSize();
            //Paint icon
            if(editingIcon != null) {
                // Centres the icon vertically: a 20-pixel-high row with a 16-pixel icon draws it
                // at y = 2, and an icon taller than the row is clamped to y = 0. It is drawn at x
                // = 0, inside the space the strut reserves.
                int yLoc = Math.max(0, (size.height - editingIcon.getIconHeight()) / 2);
                editingIcon.paintIcon(editingContainer, g, 0, yLoc);
            }
        }

        @Override
        public boolean contains(int x, int y) {
            // Every point counts as inside, so hit tests over the strut and icon area land on this
            // container as well.
            return true;
        }

        @Override
        public String getToolTipText(MouseEvent event) {
            String tipText = null;
            // Tooltips come from the child under the pointer, with the event translated into that
            // child's coordinates; over the container itself there is none.
            Component deepestComponentAtPoint = SwingUtilities.getDeepestComponentAt(this, event.getX(), event.getY());
            if(deepestComponentAtPoint != this && deepestComponentAtPoint instanceof JComponent) {
                JComponent tipComponent = (JComponent)deepestComponentAtPoint;
                MouseEvent convertedMouseEvent = SwingUtilities.convertMouseEvent(this, event, tipComponent);
                tipText = tipComponent.getToolTipText(convertedMouseEvent);
            }

            return tipText;
        }
    }

    private AbstractConfiguratorTreeCellEditor getEMServiceElementEditor(Class<?> elementType) {
        AbstractConfiguratorTreeCellEditor editor = null;

        Set<Map.Entry<Class<?>, AbstractConfiguratorTreeCellEditor>> editorsSet = emserviceElementsEditors.entrySet();
        Iterator<Map.Entry<Class<?>, AbstractConfiguratorTreeCellEditor>> iterator = editorsSet.iterator();
        // The scan stops at the first key that is the element's class or a supertype of it;
        // HashMap order is unspecified, so when several keys match, which editor wins is not
        // fixed.
        while(iterator.hasNext() && editor == null) {
            Map.Entry<Class<?>, AbstractConfiguratorTreeCellEditor> editorEntry = iterator.next();
            Class<?> editorClass = editorEntry.getKey();
            if(editorClass.isAssignableFrom(elementType)) {
                editor = editorEntry.getValue();
            }
        }

        return editor;
    }

    /**
     * Lets callers check for a registered editor, including editors registered under a supertype,
     * without starting an edit.
     */
    public boolean isEditableEMServiceElement(Class<?> elementType) {
        if(getEMServiceElementEditor(elementType)!= null) {
            return true;
        }
        return false;
    }
}
