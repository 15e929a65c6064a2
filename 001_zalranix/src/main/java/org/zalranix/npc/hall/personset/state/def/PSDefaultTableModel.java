package org.zalranix.npc.hall.personset.state.def;

import java.util.HashSet;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * Таблица набора персон: 0 - персона, 1 - место, 2 - регистрация, 3 - счётная комиссия (sk).
 * Редактирование разрешается по столбцам; отдельные строки можно закрыть от редактирования.
 */
public class PSDefaultTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 5155398359426005052L;

	private static final String[] COLUMN_NAMES = { "Персона", "Место", "Регистрация", "Счётная комиссия" };

	/**
	 * Boolean classes make JTable show registration and sk as check boxes.
	 */
	private static final Class<?>[] COLUMN_CLASSES = { Object.class, Object.class, Boolean.class, Boolean.class };

	private final Object[][] table;

	private final boolean[] editableColumns;

	private final Set<Integer> unEditableRows;

	/**
	 * @param table строки таблицы; null - пустая таблица
	 */
	public PSDefaultTableModel(Object[][] table) {
		this.table = table != null ? table : new Object[0][];
		// Every column starts read-only until setEditable opens it.
		editableColumns = new boolean[COLUMN_NAMES.length];
		unEditableRows = new HashSet<Integer>();
	}

	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	public int getRowCount() {
		return table.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return COLUMN_CLASSES[column];
	}

	public Object getValueAt(int row, int column) {
		return table[row][column];
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		table[row][column] = value;
		// Notifies the table so the changed cell is repainted.
		fireTableCellUpdated(row, column);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// A closed row wins over an open column.
		return editableColumns[column] && !unEditableRows.contains(row);
	}

	/**
	 * Разрешает или запрещает редактирование столбца.
	 */
	public void setEditable(boolean editable, int column) {
		editableColumns[column] = editable;
	}

	/**
	 * Закрывает строку от редактирования.
	 */
	public void setUnEditable(int row) {
		// Closing a row twice has no extra effect; only clearUnEditable opens it again.
		unEditableRows.add(row);
	}

	/**
	 * Снова открывает все закрытые строки.
	 */
	public void clearUnEditable() {
		unEditableRows.clear();
	}
}
