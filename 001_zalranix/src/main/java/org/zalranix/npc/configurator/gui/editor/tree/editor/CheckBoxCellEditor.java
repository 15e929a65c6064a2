/*
 * Edits a tree node through a caller-supplied check box, whose checked state mirrors a
 * SelectableTreeNode's selection state. Toggling the check box writes the new state straight back
 * into that node before editing is stopped. The check box takes the tree's font, orientation,
 * enabled state and selection or text colors, and its label comes from the tree's own text
 * conversion of the node.
 */
package org.zalranix.npc.configurator.gui.editor.tree.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ItemEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;

import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;
import org.zalranix.npc.configurator.gui.editor.tree.renderer.CheckBoxTreeCellRenderer;

public class CheckBoxCellEditor extends DefaultCellEditor {

	private static final long serialVersionUID = -8728560991160372959L;

	private Color selectionForeground;

	private Color selectionBackground;

	private Color textForeground;

	private Color textBackground;

	public CheckBoxCellEditor(final JCheckBox checkBox) {
		// The parent constructor needs a check box, but its component and delegate are then
		// replaced so that the supplied check box and the node-aware delegate below are the ones
		// used.
		super(new JCheckBox());
		editorComponent = checkBox;
		delegate = new CheckBoxEditorDelegate(checkBox);
		Boolean booleanValue = (Boolean) UIManager.get("Tree.drawsFocusBorderAroundIcon");
		checkBox.setFocusPainted((booleanValue != null) && (booleanValue.booleanValue()));
		Font font = UIManager.getFont("Tree.font");
		checkBox.setFont(font);
		selectionForeground = UIManager.getColor("Tree.selectionForeground");
		selectionBackground = UIManager.getColor("Tree.selectionBackground");
		textForeground = UIManager.getColor("Tree.textForeground");
		textBackground = UIManager.getColor("Tree.textBackground");
		checkBox.addActionListener(delegate);
		checkBox.addItemListener(delegate);
		// With request-focus disabled, a mouse click on the check box does not pull focus away
		// from the tree.
		checkBox.setRequestFocusEnabled(false);
		checkBox.setBorder(CheckBoxTreeCellRenderer.defaultBorder);
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
			boolean leaf, int row) {
		editorComponent.setComponentOrientation(tree.getComponentOrientation());
		editorComponent.setEnabled(tree.isEnabled());
		if (isSelected) {
			editorComponent.setForeground(selectionForeground);
			editorComponent.setBackground(selectionBackground);
		} else {
			editorComponent.setForeground(textForeground);
			editorComponent.setBackground(textBackground);
		}
		if (editorComponent instanceof JCheckBox) {
			JCheckBox checkBox = (JCheckBox) editorComponent;
			String stringValue = tree.convertValueToText(value, isSelected, expanded, leaf, row, false);
			checkBox.setText(stringValue);
		}
		delegate.setValue(value);
		return editorComponent;
	}

	private class CheckBoxEditorDelegate extends EditorDelegate {

		private static final long serialVersionUID = -1417901216864573050L;
		
		private final JCheckBox checkBox;
		
		private CheckBoxEditorDelegate(final JCheckBox checkBox) {
			super();
			this.checkBox = checkBox;
		}

		@Override
		public void setValue(Object value) {
			super.setValue(value);
			// A value that is not a SelectableTreeNode is shown as checked.
			boolean selected = true;
			if (value instanceof SelectableTreeNode) {
				selected = ((SelectableTreeNode) value).isInSelectedState();
			}
			checkBox.setSelected(selected);
		}

		@Override
		public Object getCellEditorValue() {
			// Returns the node's user object rather than the node itself; for any other value the
			// parent delegate's value is returned.
			if (value instanceof SelectableTreeNode) {
				return ((SelectableTreeNode) value).getUserObject();
			}
			return super.getCellEditorValue();
		}

		@Override
		public void itemStateChanged(ItemEvent e) {
			// The node's state is written before the parent handler runs, because that handler
			// stops editing and the tree then reads the value.
			if (value instanceof SelectableTreeNode) {
				if (checkBox.isSelected()) {
					((SelectableTreeNode) value).setState(SelectableTreeNode.SELECTED);
				} else {
					((SelectableTreeNode) value).setState(SelectableTreeNode.NOT_SELECTED);
				}
			}
			super.itemStateChanged(e);
		}
	}
}
