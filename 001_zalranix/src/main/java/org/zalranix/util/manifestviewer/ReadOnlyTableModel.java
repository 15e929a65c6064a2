package org.zalranix.util.manifestviewer;

import javax.swing.table.DefaultTableModel;

/**
 * Table model whose cells can not be edited.
 * 
 */
public class ReadOnlyTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the model with the specified column names and number of rows.
	 * 
	 * @param columnNames names of the columns
	 * @param rowCount number of rows
	 */
	public ReadOnlyTableModel(Object[] columnNames, int rowCount) {
		super(columnNames, rowCount);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// True for every cell, so a JTable never opens an editor; setValueAt still changes data
		// from code.
		return false;
	}

}
