/*
 * Renders a table cell holding a UniversalContainerType as a combo box listing every constant of
 * that enum. A single combo box is built once and reused for every cell, so each call overwrites
 * its selection and enabled state from that cell's value.
 */
package org.zalranix.npc.configurator.gui.editor.codetablerenderers;

import java.awt.Component;
import java.awt.Container;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.zalranix.npc.configurator.gui.editor.UniversalContainerType;
import org.zalranix.npc.configurator.gui.editor.table.renderer.AbstractTableCellRenderer;

public class JavaCodeTableTypeCellRenderer extends AbstractTableCellRenderer {

	JComboBox comboBox;

	public JavaCodeTableTypeCellRenderer() {
		initGUI();
		initData();
	}

	private void initData() {
		for (UniversalContainerType type : UniversalContainerType.values()) {
			comboBox.addItem(type);
		}
	}

	/**
	 * Walks the combo box's component tree depth-first with an explicit stack and removes the
	 * border from every JTextField it finds, so a text field inside the combo draws no frame
	 * within the cell.
	 */
	private void initGUI() {
		comboBox = new JComboBox();
		Stack<Container> containersStack = new Stack<Container>();
		containersStack.push(comboBox);
		while (!containersStack.isEmpty()) {
			Container container = containersStack.pop();
			Component[] components = container.getComponents();
			for (Component component : components) {
				if (component instanceof JTextField) {
					((JTextField) component).setBorder(BorderFactory.createEmptyBorder());
				}
				if (component instanceof Container) {
					containersStack.push((Container) component);
				}
			}
		}
	}

	public void prepareTableCellRendererComponent(JTable table,
			Object value, int row, int column) {
		// Any other value, including null, leaves the combo showing whatever the previously
		// rendered cell set.
		if (value instanceof UniversalContainerType) {
			UniversalContainerType cellValue;
			cellValue = (UniversalContainerType) value;
			comboBox.setSelectedItem(cellValue);
			// UNKNOWN cells appear greyed out and not editable; any other type re-enables the
			// shared combo, which is needed because an earlier UNKNOWN cell may have disabled it.
			if (UniversalContainerType.UNKNOWN.equals(cellValue)) {
				comboBox.setEditable(false);
				comboBox.setEnabled(false);
			} else {
				comboBox.setEditable(true);
				comboBox.setEnabled(true);
			}
		}
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		prepareTableCellRendererComponent(table, value, row, column);
		return comboBox;
	}
}
