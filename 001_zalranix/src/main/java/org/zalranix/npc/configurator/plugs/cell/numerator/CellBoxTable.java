/*
 * Shows one box's cells as a two-column table: a read-only cell name and an editable integer
 * number. Each edited number is written back to the box through Engine.
 */
package org.zalranix.npc.configurator.plugs.cell.numerator;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;

import org.zalranix.npc.configurator.data.project.ProjectComponent;

public class CellBoxTable extends JTable {
	private static final long serialVersionUID = -8611940378236531322L;
	
	private static final String TEXT_CELLNUM = "Номер";
	private static final String TEXT_CELL = "Ячейка";
	private static final String TEXT_CELLNAME_FORMAT = "Ячейка %d";
	
	private ProjectComponent box;

	public CellBoxTable() {
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	
	public void setBox(ProjectComponent box) {
		this.box = box;
		
		int count = Engine.getBoxSize(box);

		Object obj[] = new Object[] { TEXT_CELL, TEXT_CELLNUM };
		DefaultTableModel model = new DefaultTableModel(obj, 0);
		// Row r holds cell r + 1, and the model is rebuilt on every call.
		for (int index = 1; index <= count; index++) {
			model.addRow(new Object[] { 
				String.format(TEXT_CELLNAME_FORMAT, index),
				Engine.getCellNum(box, index)		
			});
		}
		
		setModel(model);
	}
	
	@Override
	public void editingStopped(ChangeEvent e) {
		// Must be read before super.editingStopped, which removes the editor and resets editingRow
		// to -1.
		int row = editingRow;
		
		super.editingStopped(e);
		
		Object value = getValueAt(row, 1);
		// A cleared cell comes back from the editor as null; it is stored and shown as 0, the
		// number Engine.getCellNum gives a cell that has none.
		if (value == null) {
			value = 0;
			setValueAt(value, row, 1);
		}
		Integer num = new Integer(value.toString());
		Engine.setCellNum(box, row + 1, num);
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Declaring the column as Integer gives numeric rendering and an editor that refuses
		// non-numeric text.
		if (columnIndex == 1) {
			return Integer.class;
		}
		return super.getColumnClass(columnIndex);
	}
	
	@Override
	public boolean isCellEditable(int row, int column) {
		if (column == 0) {
			return false;
		}
		return super.isCellEditable(row, column);
	}
}
