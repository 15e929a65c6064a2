/*
 * Edits project tree nodes by handing each node to a per-type editor, chosen by the class of the
 * node's user object, and wrapping that editor's component in a shared panel. The panel holds a
 * left strut as wide as the renderer's icon plus its icon-text gap, and paints that icon into the
 * strut area itself. `isCellEditable` runs the same lookup for the node under the mouse and asks
 * that editor. `getCellEditorValue` reads the delegate picked by the last
 * `getTreeCellEditorComponent` call, so that call has to come first. Stop and cancel events from
 * the sub-editors arrive here and are fired again to this editor's own listeners.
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
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceModule;
import org.zalranix.npc.configurator.gui.groupingpolicies.TreeNodeStringObject;

public class ProjectTreeCellEditor extends AbstractCellEditor implements TreeCellEditor,
		CellEditorListener {

	private static final long serialVersionUID = -1641171653581830613L;

	public static final Border defaultButtonBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);

	/**
	 * Editors for editable tree nodes.
	 */
	private Map<Class<?>, AbstractConfiguratorTreeCellEditor> projectElementsEditors;

	/**
	 *  Project tree node which is in editing state.
	 */
	private DefaultMutableTreeNode projectTreeNode;

	/**
	 * Current edited project tree.
	 */
	private final Project project;

	/**
	 * Tree which use this editor.
	 * 
	 */
	private final JTree projectTree;
	
	/**
	 * Supplies the icons and the icon-text gap used to compute the editor offset; the constructor
	 * rejects null.
	 */
	private final DefaultTreeCellRenderer renderer;

	/**
	 * Editor used for editing concrete tree node.
	 */
	private AbstractConfiguratorTreeCellEditor delegate;

	/**
	 * Single panel returned for every edit; its children are replaced each time an edit starts.
	 */
	private JComponent editingContainer;

	/**
	 * Cache of the editing icon.
	 */
	private Icon editingIcon;

	/**
	 * Horizontal offset of the editor component, leaving room for the node icon.
	 */
	private int offset;

	/**
	 * Creates <code>ProjectTreeCellEditor</code> with given tree.
	 * <p>
	 * Use special for this editor <code>AbstractConfiguratorTreeCellEditor</code>s for editing tree
	 * cells.
	 * 
	 * @param projectTree
	 *            Tree which is used to show project components.
	 */
	public ProjectTreeCellEditor(Project project, JTree projectTree, DefaultTreeCellRenderer renderer) {
		if (project == null) {
			throw new IllegalArgumentException("Project can't be null.");
		}
		this.project = project;

		if (projectTree == null) {
			throw new IllegalArgumentException("ProjectTree can't be null.");
		}
		this.projectTree = projectTree;
		if (renderer == null) {
			throw new IllegalArgumentException("Renderer can't be null.");
		}
		this.renderer = renderer;
		delegate = null;
		editingIcon = null;
		offset = 0;
		projectTreeNode = null;
		initEditors();
		initGUI();
	}

	private void initEditors() {
		// If an element class is assignable to more than one key, which editor wins depends on
		// HashMap iteration order.
		projectElementsEditors = new HashMap<Class<?>, AbstractConfiguratorTreeCellEditor>();
		projectElementsEditors.put(ProjectComponent.class, new ProjectTreeComponentCellEditor(
				projectTree, project));
		projectElementsEditors.put(InstanceModule.class, new ProjectTreeModuleCellEditor());
		// One instance serves both Instance and TreeNodeStringObject nodes.
		ProjectTreeInstanceCellEditor projectTreeInstanceCellEditor = new ProjectTreeInstanceCellEditor(projectTree);
		projectElementsEditors.put(Instance.class, projectTreeInstanceCellEditor);
		projectElementsEditors.put(TreeNodeStringObject.class, projectTreeInstanceCellEditor);

	}

	private void initGUI() {
		editingContainer = new EditingContainer();
		editingContainer.setOpaque(false);
		editingContainer.setFocusable(false);
		Collection<AbstractConfiguratorTreeCellEditor> cellEditors = projectElementsEditors.values();
		// Subscribing to every sub-editor routes their stop and cancel events to editingStopped
		// and editingCanceled.
		for (TreeCellEditor treeCellEditor : cellEditors) {
			treeCellEditor.addCellEditorListener(this);
		}
	}

	/**
	 * Requires a DefaultMutableTreeNode whose user object's class matches a registered key,
	 * otherwise IllegalArgumentException; a null user object fails at getClass with a
	 * NullPointerException.
	 */
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected,
			boolean hasFocus, boolean expanded, boolean leaf, int row) {
		if (value instanceof DefaultMutableTreeNode){
			projectTreeNode = (DefaultMutableTreeNode) value;
			Object userObject = projectTreeNode.getUserObject();
			// Kept in a field because getCellEditorValue reads it after editing ends.
			delegate = getProjectElementEditor(userObject.getClass());
			if (delegate != null) {
				prepareEditingContainer(tree, value, isSelected, hasFocus, expanded, leaf, row);
				return editingContainer;
			}
			throw new IllegalArgumentException("Editor not found for project element: "
					+ userObject);
		}
		throw new IllegalArgumentException("Invalid project element data format.");
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected,
			boolean expanded, boolean leaf, int row) {
		// The six-argument form required by TreeCellEditor passes hasFocus as false.
		return getTreeCellEditorComponent(tree, value, isSelected, false, expanded, leaf, row);
	}

	private void prepareEditingContainer(JTree tree, Object value, boolean isSelected,
			boolean hasFocus, boolean expanded, boolean leaf, int row) {
		// Runs first so the offset and editingIcon are ready before the strut is built and the
		// icon painted.
		determineOffset(tree, value, isSelected, expanded, leaf, row);
		Component editorComponent = delegate.getTreeCellEditorComponent(tree, value, isSelected,
				hasFocus, expanded, leaf, row);
		// The container is reused, so the previous strut and editor component must go before new
		// ones are added.
		editingContainer.removeAll();
		Component horizontalStrut = Box.createHorizontalStrut(offset);
		horizontalStrut.setFocusable(false);
		editingContainer.add(horizontalStrut, BorderLayout.WEST);
		editingContainer.add(editorComponent, BorderLayout.CENTER);
	}

	@Override
	public boolean isCellEditable(EventObject e) {
		// Only mouse events from a JTree can start editing; keyboard or programmatic events always
		// return false here.
		if (e instanceof MouseEvent && e.getSource() instanceof JTree) {
			MouseEvent mouseEvent = (MouseEvent) e;
			JTree tree = (JTree) e.getSource();
			TreePath pathForLocation = tree.getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
			// A click outside every row has no path and is never editable.
			if (pathForLocation==null){
				return false;
			}
			Object node = pathForLocation.getLastPathComponent();
			if (node instanceof DefaultMutableTreeNode) {
				Object userObject = ((DefaultMutableTreeNode) node).getUserObject();
				TreeCellEditor projectElementEditor = getProjectElementEditor(userObject.getClass());
				if (projectElementEditor != null) {
					return projectElementEditor.isCellEditable(e);
				}
			}
		}
		return false;

	}

	@Override
	public Object getCellEditorValue() {
		if (delegate != null) {
			return delegate.getCellEditorValue();
		}
		// Thrown if asked for a value before any edit has chosen a delegate.
		throw new IllegalArgumentException("Delegate project element cell editor can't be null.");
	}

	@Override
	public boolean stopCellEditing() {
		// The superclass fires editingStopped to this editor's listeners, such as the tree.
		boolean stopCellEditing = super.stopCellEditing();
		return stopCellEditing;
	}

	@Override
	public void cancelCellEditing() {
		super.cancelCellEditing();
	}

	@Override
	public void editingCanceled(ChangeEvent e) {
		// Called when a sub-editor cancels; forwards the cancel to this editor's listeners.
		cancelCellEditing();
	}

	@Override
	public void editingStopped(ChangeEvent e) {
		// Called when a sub-editor stops; forwards the stop to this editor's listeners.
		stopCellEditing();
	}

	@Override
	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

	/**
	 * This method figures out the offset for the cell editor's component.
	 */
	protected void determineOffset(JTree tree, Object value, boolean isSelected, boolean expanded,
			boolean leaf, int row) {
		if (renderer != null){
			// Icon choice follows leaf, open and closed state. Example: closed node, 16 px icon,
			// gap 4 gives offset 20.
			if (leaf) {
				editingIcon = renderer.getLeafIcon();
			} else if (expanded) {
				editingIcon = renderer.getOpenIcon();
			} else {
				editingIcon = renderer.getClosedIcon();
			}
			if (editingIcon != null) {
				offset = renderer.getIconTextGap() + editingIcon.getIconWidth();
			}else{
				// Without an icon only the gap is reserved.
				offset = renderer.getIconTextGap();
			}
		}else{
			editingIcon = null;
			offset = 0;
		}
	}

	/**
	 * Paints the node icon behind its children, which are not opaque at the strut.
	 */
	private class EditingContainer extends JPanel {

		private static final long serialVersionUID = 2718243029052187616L;

		private EditingContainer() {
			super(new BorderLayout());
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);

			Dimension size = getSize();
			if (editingIcon != null) {
				// Centers the icon vertically: a 20 px row with a 16 px icon gives y = 2; a taller
				// icon is clamped to 0.
				int yLoc = Math.max(0, (size.height - editingIcon.getIconHeight()) / 2);
				editingIcon.paintIcon(editingContainer, g, 0, yLoc);
			}
		}
	}

	/**
	 * Scans entries linearly and stops at the first key that equals elementType or is a supertype
	 * of it; returns null if none match.
	 */
	private AbstractConfiguratorTreeCellEditor getProjectElementEditor(Class<?> elementType) {
		AbstractConfiguratorTreeCellEditor editor = null;
		Set<Entry<Class<?>, AbstractConfiguratorTreeCellEditor>> editorsSet = projectElementsEditors
				.entrySet();
		for (Iterator<Entry<Class<?>, AbstractConfiguratorTreeCellEditor>> iterator = editorsSet
				.iterator(); iterator.hasNext() && editor == null;) {
			Entry<Class<?>, AbstractConfiguratorTreeCellEditor> editorEntry = iterator.next();
			Class<?> editorClass = editorEntry.getKey();
			if (editorClass.isAssignableFrom(elementType)) {
				editor = editorEntry.getValue();
			}
		}
		return editor;
	}

	/**
	 * True whenever some registered key is assignable from elementType.
	 */
	public boolean isEditableProjectElement(Class<?> elementType) {
		if (getProjectElementEditor(elementType) != null) {
			return true;
		}
		return false;
	}

}
