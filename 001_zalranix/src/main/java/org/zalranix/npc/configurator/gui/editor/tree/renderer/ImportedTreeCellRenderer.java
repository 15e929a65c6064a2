/*
 * Renders imported tree nodes by reusing the editor component for each node whose user object
 * class has a registered delegate editor, so only nodes reachable through an editor are drawn that
 * way. The renderer looks up the delegate in the editor's import container map, asks the outer
 * editor for its component, removes the visible outline of every nested text field, and returns
 * it. Nodes without a delegate, or values that are not imported nodes, fall back to the default
 * label.
 */
package org.zalranix.npc.configurator.gui.editor.tree.renderer;

import java.awt.Component;
import java.awt.Container;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellEditor;

import org.zalranix.npc.configurator.engine.exchange.data.ImportedTreeNode;
import org.zalranix.npc.configurator.gui.editor.tree.editor.ImportedTreeCellEditor;

public class ImportedTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1709798166600330873L;
	/**
	 * Holds the map of delegate editors and produces the drawn component; never null after
	 * construction.
	 */
	private ImportedTreeCellEditor treeCellEditor;
	
	public ImportedTreeCellRenderer(final ImportedTreeCellEditor treeCellEditor) {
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
		if (value instanceof ImportedTreeNode) {
			ImportedTreeNode importedTreeNode = (ImportedTreeNode) value;
			Object userObject = importedTreeNode.getUserObject();
			// The map is keyed by the user object's class, so a node whose class has no entry
			// yields null here; a null user object throws instead.
			TreeCellEditor delegate = (TreeCellEditor) treeCellEditor.getImportContainerEditors().get(userObject.getClass());
			if (delegate != null) { // don't want render nodes that has no editor leading to them
				// The six-argument form, without a focus flag, is used, unlike the other
				// renderers.
				Component editorComponent = treeCellEditor.getTreeCellEditorComponent(tree, value, sel, expanded, leaf, row);
				Stack<Container> containersStack = new Stack<Container>();
				if (editorComponent instanceof Container) {
					containersStack.push((Container) editorComponent);
					while (!containersStack.isEmpty()) {
						// Depth-first traversal of nested containers, pushing every child
						// container found.
						Container container = containersStack.pop();
						for (Component component : container.getComponents()) {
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
		// Covers non-imported values and classes with no delegate.
		return super.getTreeCellRendererComponent(tree,value,sel,expanded,leaf,row,hasFocus);
	}

}
