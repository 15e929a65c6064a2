/*
 * Colours CodeVariable cells in a table by kind, keeping the default label rendering for all other
 * values.
 */
package org.zalranix.npc.configurator.gui.editor.codetablerenderers;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.zalranix.npc.configurator.gui.editor.CodeVariable;

public class JavaCodeTableVariableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 8960992332178305679L;

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		Component tableCellRendererComponent = super
				.getTableCellRendererComponent(table, value, isSelected,
						hasFocus, row, column);

		if (value != null && value instanceof CodeVariable) {
			CodeVariable variable = (CodeVariable) value;
			// Universal takes precedence over component, so a variable that is both shows red; the
			// colour also replaces the selection foreground on selected rows.
			if (variable.isUniversal()) {
				tableCellRendererComponent.setForeground(Color.RED);
			} else if (variable.isComponent()) {
				tableCellRendererComponent.setForeground(Color.BLUE);
			} else {
				// Plain variables get the table's own foreground, even when the row is selected.
				tableCellRendererComponent.setForeground(table.getForeground());
			}
		}

		return tableCellRendererComponent;
	}
}
