package org.zalranix.npc.configurator.gui.editor.tree.renderer;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.TreeCellRenderer;

import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;

/**
 * Отображает узел дерева флажком: узлы {@link SelectableTreeNode} - по их состоянию,
 * остальные - выбранными.
 */
public class CheckBoxTreeCellRenderer implements TreeCellRenderer {

	public static final Border defaultBorder = BorderFactory.createEmptyBorder(0, 0, 0, 2);

	private final JCheckBox checkBox;

	public CheckBoxTreeCellRenderer() {
		checkBox = new JCheckBox();
		checkBox.setFont(UIManager.getFont("Tree.font"));
		checkBox.setBorder(defaultBorder);
		checkBox.setFocusPainted(Boolean.TRUE.equals(UIManager.get("Tree.drawsFocusBorderAroundIcon")));
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		checkBox.setText(tree.convertValueToText(value, selected, expanded, leaf, row, false));
		checkBox.setEnabled(tree.isEnabled());
		checkBox.setComponentOrientation(tree.getComponentOrientation());
		checkBox.setSelected(!(value instanceof SelectableTreeNode) || ((SelectableTreeNode) value).isInSelectedState());
		if (selected) {
			checkBox.setForeground(UIManager.getColor("Tree.selectionForeground"));
			checkBox.setBackground(UIManager.getColor("Tree.selectionBackground"));
		} else {
			checkBox.setForeground(UIManager.getColor("Tree.textForeground"));
			checkBox.setBackground(UIManager.getColor("Tree.textBackground"));
		}
		return checkBox;
	}
}
