/*
 * Renders tree rows by borrowing the cell editor's own component for nodes whose user object class
 * the editor marks as editable, so those rows look like the editor even when idle. The editor is
 * fixed at construction; each render asks it for a component, flattens the borders of every nested
 * text field, and returns that component, while all other rows use the default label rendering.
 */
package org.zalranix.npc.configurator.gui.editor.tree.renderer;

import java.awt.Component;
import java.awt.Container;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.zalranix.npc.configurator.gui.editor.tree.editor.ConfiguratorTreeCellEditor;

public class ConfiguratorTreeCellRenderer extends DefaultTreeCellRenderer {
	
	private static final long serialVersionUID = 4178926801287307861L;
	/**
	 * Serves as both the editability test and the source of the drawn component; the constructor
	 * rejects null, so it is never null afterwards.
	 */
	private ConfiguratorTreeCellEditor treeCellEditor;
	
	public ConfiguratorTreeCellRenderer(final ConfiguratorTreeCellEditor treeCellEditor) {
		if (treeCellEditor == null) {
			throw new IllegalArgumentException(
					"TreeCellEditor can't be null.");
		}
		this.treeCellEditor = treeCellEditor;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		if (value instanceof DefaultMutableTreeNode) { 
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
			Object userObject = treeNode.getUserObject();
			// The node's user object must be non-null, because its class is read directly.
			if (treeCellEditor.isEditableConfiguratorElement(userObject.getClass())) {
				Component editorComponent = treeCellEditor.getTreeCellEditorComponent(tree, value, sel, hasFocus, expanded, leaf, row);
				// An explicit stack gives a depth-first walk, so text fields nested at any depth
				// inside panels are reached.
				Stack<Container> containersStack = new Stack<Container>();
				if (editorComponent instanceof Container) {
					containersStack.push((Container) editorComponent);
					while (!containersStack.isEmpty()) {
						Container container = containersStack.pop();
						for (Component component : container.getComponents()) {
							// A line border painted in the tree's background colour hides the
							// field's outline but keeps the border's one-pixel inset.
							if (component instanceof JTextField) {
								((JTextField) component).setBorder(BorderFactory.createLineBorder(tree.getBackground()));
							}
							if (component instanceof Container) {
								containersStack.push((Container) component);
							}
						}
					}
					return editorComponent;
				} else {
					return editorComponent;
				}
			}
		}
		// Values that are not mutable nodes, and nodes the editor rejects, get the standard icon
		// and label.
		return super.getTreeCellRendererComponent(tree,value,sel,expanded,leaf,row,hasFocus);
	}	

}
