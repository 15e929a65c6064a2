/*
 * Draws Boolean table cells as a centred checkbox, reusing this one JCheckBox for every cell. A
 * cell is ticked only when its value is Boolean.TRUE, and the colours follow the table's
 * selection.
 */
package org.zalranix.npc.core.gui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer pre checkboxy: zobrazi Boolean hodnotu bunky ako zaskrtnutie, s farbami
 * tabulky, rovnako ako {@link CheckBoxCellEditor}.
 */
public class CheckBoxTableCellRenderer extends JCheckBox implements TableCellRenderer {

	private static final long serialVersionUID = 4107914620446420364L;

	/**
	 * Shared static border with two empty pixels on each side.
	 */
	protected static final Border noFocusBorder = new EmptyBorder(2, 2, 2, 2);

	/**
	 * Konstruktor.
	 */
	public CheckBoxTableCellRenderer() {
		super();
		// Opaque, so the background set for each cell is actually painted.
		setOpaque(true);
		setBorder(noFocusBorder);
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,java.lang.Object,boolean,boolean,int,int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// A null value, FALSE or any non-Boolean value, even the string "true", leaves the box
		// unticked.
		setSelected(Boolean.TRUE.equals(value));
		if (isSelected) {
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		} else {
			setBackground(table.getBackground());
			setForeground(table.getForeground());
		}
		// The same component is returned for every cell. Its tick and colours are reset on each
		// call, so nothing carries over from the previous cell.
		return this;
	}
}
