/*
 * Routes tree cell editing to a per-type editor chosen by the class of the node's user object, and
 * wraps that editor's component so it lines up with the label text the renderer would draw. Each
 * edit finds an editor whose registered class is a supertype of the user object's class. It then
 * computes an icon-width offset from the renderer and puts a strut of that width beside the editor
 * inside one reused panel that also paints the icon. Stop and cancel events from the per-type
 * editors are re-fired through this editor, and getCellEditorValue reads whichever editor was
 * chosen last.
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

import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.gui.configuratorpane.groupingpolicies.TreeNodeClassComponentContainerObject;

public class ConfiguratorTreeCellEditor extends AbstractCellEditor implements TreeCellEditor, CellEditorListener {

	private static final long serialVersionUID = -8372266685681279319L;

	/*
	 * Default border for editor buttons.
	 */
	public static final Border defaultButtonBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);

	/*
	 * Map of tree cell editors for configurator elements.
	 */
	protected Map<Class<?>, AbstractConfiguratorTreeCellEditor> configuratorElementsEditors;

	private DefaultMutableTreeNode configuratorTreeNode;

	/**
	 * Unlike the tree and the renderer, this is not checked for null; it is passed on to the class
	 * component editor.
	 */
	private final Project project;

	private final JTree configuratorTree;

	private final DefaultTreeCellRenderer renderer;

	/**
	 * Editor picked for the current edit; it stays set after editing ends, and getCellEditorValue
	 * asks it for the value.
	 */
	private AbstractConfiguratorTreeCellEditor delegate;

	private JComponent editingContainer;

	private Icon editingIcon;

	/**
	 * Width in pixels of the strut placed left of the editor, equal to the icon width plus the
	 * icon-text gap.
	 */
	private int offset;

	public ConfiguratorTreeCellEditor(final Project project, final JTree configuratorTree,
			final DefaultTreeCellRenderer renderer) {
		this.project = project;
		if (configuratorTree == null) {
			throw new IllegalArgumentException("ConfiguratorTree can't be null.");
		}
		this.configuratorTree = configuratorTree;
		if (renderer == null) {
			throw new IllegalArgumentException("Renderer can't be null.");
		}
		this.renderer = renderer;
		this.delegate = null;
		this.editingIcon = null;
		this.offset = 0;
		this.configuratorTreeNode = null;
		initEditors();
		initGUI();
	}

	private void initEditors() {
		this.configuratorElementsEditors = new HashMap<Class<?>, AbstractConfiguratorTreeCellEditor>();
		ConfiguratorTreeComponentCellEditor classComponentCellEditor = new ConfiguratorTreeComponentCellEditor(
				configuratorTree, project);
		configuratorElementsEditors.put(ClassComponent.class, classComponentCellEditor);
		// One editor instance serves both element types, so either kind of user object edits
		// through the same component.
		configuratorElementsEditors.put(TreeNodeClassComponentContainerObject.class, classComponentCellEditor);
	}

	private void initGUI() {
		editingContainer = new EditingContainer();
		editingContainer.setFocusable(false);
		editingContainer.setOpaque(false);
		Collection<AbstractConfiguratorTreeCellEditor> cellEditors = configuratorElementsEditors.values();
		// Registering as a listener lets a per-type editor's stop or cancel come back through
		// editingStopped or editingCanceled and be re-fired to this editor's own listeners.
		for (TreeCellEditor treeCellEditor : cellEditors) {
			treeCellEditor.addCellEditorListener(this);
		}
	}

	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean hasFocus,
			boolean expanded, boolean leaf, int row) {
		if (value instanceof DefaultMutableTreeNode) {
			configuratorTreeNode = (DefaultMutableTreeNode) value;
			Object userObject = configuratorTreeNode.getUserObject();
			// The lookup uses the user object's runtime class, so a node with no registered
			// supertype ends in the exception below.
			delegate = getConfiguratorElementEditor(userObject.getClass());
			if (delegate != null) {
				prepareEditingContainer(tree, value, isSelected, hasFocus, expanded, leaf, row);
				return editingContainer;
			} else {
				throw new IllegalArgumentException("Editor not found for configurator element: " + userObject);
			}
		} else {
			throw new IllegalArgumentException("Invalid configurator element data format.");
		}
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
			boolean leaf, int row) {
		return this.getTreeCellEditorComponent(tree, value, isSelected, false, expanded, leaf, row);
	}

	private void prepareEditingContainer(JTree tree, Object value, boolean isSelected, boolean hasFocus,
			boolean expanded, boolean leaf, int row) {
		// The offset must be computed before the strut is created, since the strut width is read
		// from it.
		determineOffset(tree, value, isSelected, expanded, leaf, row);
		Component editorComponent = delegate.getTreeCellEditorComponent(tree, value, isSelected, hasFocus, expanded,
				leaf, row);
		// The panel is shared across edits, so old children are removed; the strut at WEST pushes
		// the editor right by exactly the space the icon takes.
		editingContainer.removeAll();
		Component horizontalStrut = Box.createHorizontalStrut(offset);
		horizontalStrut.setFocusable(false);
		editingContainer.add(horizontalStrut, BorderLayout.WEST);
		editingContainer.add(editorComponent, BorderLayout.CENTER);
	}

	@Override
	public boolean isCellEditable(EventObject e) {
		// Only mouse events whose source is a JTree can start editing; any other or null event, or
		// a click where no row lies, returns false.
		if ((e instanceof MouseEvent) && e.getSource() instanceof JTree) {
			MouseEvent mouseEvent = (MouseEvent) e;
			JTree tree = (JTree) e.getSource();
			TreePath pathForLocation = tree.getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
			if (pathForLocation == null) {
				return false;
			}
			Object node = pathForLocation.getLastPathComponent();
			if (node instanceof DefaultMutableTreeNode) {
				Object userObject = ((DefaultMutableTreeNode) node).getUserObject();
				TreeCellEditor configuratorElementEditor = getConfiguratorElementEditor(userObject.getClass());
				if (configuratorElementEditor != null) {
					// The decision is passed to the matching per-type editor; a node with no such
					// editor falls through to false.
					return configuratorElementEditor.isCellEditable(e);
				}
			} else {
				return false;
			}
		}
		return false;
	}

	@Override
	public Object getCellEditorValue() {
		if (delegate != null) {
			return delegate.getCellEditorValue();
		}
		throw new IllegalArgumentException("Delegate configurator element cell editor can't be null.");
	}

	@Override
	public boolean stopCellEditing() {
		// AbstractCellEditor's stop notifies this editor's listeners and reports success, so
		// stopping always completes here.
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
		return true;
	}

	protected void determineOffset(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf,
			int row) {
		if (renderer != null) {
			if (leaf) {
				this.editingIcon = renderer.getLeafIcon();
			} else if (expanded) {
				this.editingIcon = renderer.getOpenIcon();
			} else {
				this.editingIcon = renderer.getClosedIcon();
			}

			if (editingIcon != null) {
				// For example, a 16-pixel-wide icon and a gap of 4 give an offset of 20, so the
				// editor starts 20 pixels from the cell's left edge.
				this.offset = renderer.getIconTextGap() + editingIcon.getIconWidth();
			} else {
				this.offset = renderer.getIconTextGap();
			}
		} else {
			this.editingIcon = null;
			this.offset = 0;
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
			if (editingIcon != null) {
				// Centers the icon vertically at x 0, inside the strut: a 20-pixel-high panel and
				// a 16-pixel icon give y 2, and a taller icon is clamped to 0.
				int yLoc = Math.max(0, (size.height - editingIcon.getIconHeight()) / 2);
				editingIcon.paintIcon(editingContainer, g, 0, yLoc);
			}
		}

		@Override
		public boolean contains(int x, int y) {
			// Reports every point as inside, even outside the panel's bounds.
			return true;
		}

		@Override
		public String getToolTipText(MouseEvent event) {
			String tipText = null;
			// Tooltips come from the deepest child under the mouse, with the event converted to
			// that child's coordinates; over the panel itself none is shown.
			Component deepestComponentAtPoint = SwingUtilities.getDeepestComponentAt(this, event.getX(), event.getY());
			if ((deepestComponentAtPoint != this) && (deepestComponentAtPoint instanceof JComponent)) {
				JComponent tipComponent = (JComponent) deepestComponentAtPoint;
				MouseEvent convertedMouseEvent = SwingUtilities.convertMouseEvent(this, event, tipComponent);
				tipText = tipComponent.getToolTipText(convertedMouseEvent);
			}
			return tipText;
		}
	}

	private AbstractConfiguratorTreeCellEditor getConfiguratorElementEditor(final Class<?> elementType) {
		AbstractConfiguratorTreeCellEditor editor = null;
		Set<Map.Entry<Class<?>, AbstractConfiguratorTreeCellEditor>> editorsSet = configuratorElementsEditors
				.entrySet();
		Iterator<Map.Entry<Class<?>, AbstractConfiguratorTreeCellEditor>> iterator = editorsSet.iterator();
		// Walks the HashMap entries and stops at the first registered class the element type is
		// assignable to. If several keys match, the map's iteration order decides which one wins,
		// and null means no editor.
		while (iterator.hasNext() && (editor == null)) {
			Map.Entry<Class<?>, AbstractConfiguratorTreeCellEditor> editorEntry = iterator.next();
			Class<?> editorClass = editorEntry.getKey();
			if (editorClass.isAssignableFrom(elementType)) {
				editor = editorEntry.getValue();
			}
		}
		return editor;
	}

	public boolean isEditableConfiguratorElement(final Class<?> elementType) {
		if (getConfiguratorElementEditor(elementType) != null) {
			return true;
		}
		return false;
	}
}
