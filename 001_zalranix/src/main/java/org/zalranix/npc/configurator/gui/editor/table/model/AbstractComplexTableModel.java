package org.zalranix.npc.configurator.gui.editor.table.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * It's model of the table contains complex data.
 * @param <T> the class of complex data.
 */
public abstract class AbstractComplexTableModel<T> extends AbstractTableModel {

	private static final long serialVersionUID = 8031643254217822597L;

	/**
	 * A null array from the constructor makes getColumnCount throw NullPointerException.
	 */
	private Class<?>[] columnTypes;
	private List<Object[]> rows;

	public AbstractComplexTableModel(Class<?>[] columnTypes) {
		if (columnTypes != null) {
			// The array is copied so the caller cannot change column types later.
			this.columnTypes = Arrays.copyOf(columnTypes, columnTypes.length);
		}
		else {
			this.columnTypes = null;
		}

		this.rows = new ArrayList<Object[]>();
	}

	/* @see javax.swing.table.AbstractTableModel#getColumnName(int) */
	@Override
	public String getColumnName(int column) {
		// The table header shows no column names.
		return null;
	}

	/* @see javax.swing.table.AbstractTableModel#getColumnCount() */
	@Override
	public int getColumnCount() {
		return columnTypes.length;
	}

	/* @see javax.swing.table.AbstractTableModel#getColumnClass(int) */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return columnTypes[columnIndex];
	}

	/* @see javax.swing.table.AbstractTableModel#getRowCount() */
	@Override
	public int getRowCount() {
		return rows.size();
	}

	/* @see javax.swing.table.AbstractTableModel#getValueAt(int, int) */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object[] row = rows.get(rowIndex);
		// A null row reads as empty in every column; setValueAt on such a row throws
		// NullPointerException.
		return row == null ? null : row[columnIndex];
	}

	/* @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int, int) */
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		Object[] row = rows.get(rowIndex);
		row[columnIndex] = value;

		fireTableCellUpdated(rowIndex, columnIndex);

		// Setting a non-null value in the last row appends a new empty row, so the table always
		// offers a blank row for input.
		if (rowIndex == getRowCount() - 1 && value != null) {
			addEmptyRow();
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return true;
	}

	public void removeRow(int rowIndex) {
		this.rows.remove(rowIndex);
		fireTableDataChanged();
	}

	public Iterator<T> iterator() {
		return new TableIterator();
	}

	/**
	 * Add real row to the table!
	 * @param rowData data for the row.
	 */
	protected void addInternalRow(Object... rowData) {
		this.rows.add(rowData);
		fireTableDataChanged();
	}

	/**
	 * Subclasses decide what an empty row contains and add it through addInternalRow.
	 */
	public abstract void addEmptyRow();

	public abstract void addRow(T value);

	public abstract T getValueAt(int rowIndex);

	/**
	 * Internal table iterator
	 */
	private class TableIterator implements Iterator<T> {

		/**
		 * Index of the next row to return; the iterator also visits the trailing empty row.
		 */
		private int rowIndex = 0;

		public TableIterator() {
		}

		/* @see java.util.Iterator#hasNext() */
		@Override
		public boolean hasNext() {
			if (rowIndex < rows.size()) {
				return true;
			}
			else {
				return false;
			}
		}

		/* @see java.util.Iterator#next() */
		@Override
		public T next() {
			T next = getValueAt(rowIndex);
			rowIndex++;
			return next;
		}

		/* @see java.util.Iterator#remove() */
		@Override
		public void remove() {
			// Removes the row last returned by next()
			rowIndex--;
			// Steps back before removing, so the following next() returns the row that moved into
			// the removed slot.
			removeRow(rowIndex);
		}
	}
}
