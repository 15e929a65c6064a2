/*
 * Renders a cell as its value's text cut before the last dot. For example, "abc.def.ghi" shows as
 * "abc.def".
 */
package org.zalranix.npc.core.gui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Umoznuje renderovanie datumu v tabulke. Zobrazi text hodnoty po poslednu
 * bodku.
 */
public class LogDateTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 3322459120955260337L;

	/**
	 * Konstruktor.
	 */
	public LogDateTableCellRenderer() {
		super();
	}

	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
	 *      java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The superclass sets colors, border and font from the table and the selection state. Only
		// the text is replaced afterwards.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
				row, column);
		String text = (value != null) ? value.toString() : "";
		try {
			// With no dot, lastIndexOf returns -1 and substring throws. The catch prints the error
			// and the full text is shown, including "" for null.
			text = text.substring(0, text.lastIndexOf('.'));
		} catch (Exception e) {
			e.printStackTrace();
		}
		setText(text);
		return this;
	}
}
