/*
 * A table cell editor that edits values with a JCheckBox and makes it look like the drawn cell.
 * The checkbox is opaque, has an empty border and takes the table's normal colors.
 */
package org.zalranix.npc.core.gui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Editor pre checkboxy. Nastavuje okraj a farby editora podla tabulky, aby
 * vyzeral rovnako ako bunka, ktoru kresli tabulka.
 */
public class CheckBoxCellEditor extends DefaultCellEditor {

	private static final long serialVersionUID = -2013576904827754499L;

	protected static final Border noFocusBorder = new EmptyBorder(2, 2, 2, 2);

	/**
	 * Konstuktor.
	 */
	public CheckBoxCellEditor() {
		super(new JCheckBox());
		editorComponent.setOpaque(true);
		editorComponent.setBorder(noFocusBorder);
	}

	/**
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable,java.lang.Object,boolean,int,int)
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {

		Component c = super.getTableCellEditorComponent(table, value,
				isSelected, row, column);
		// The colors come from the table whatever isSelected is, so the editor never shows
		// selection colors.
		c.setBackground(table.getBackground());
		c.setForeground(table.getForeground());
		return c;
	}
}
