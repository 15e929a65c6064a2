package org.zalranix.npc.configurator.gui.editor;

import javax.swing.table.DefaultTableModel;

/**
 * Модель таблицы переменных редактора кода: переменная и тип ее значения.
 * Изменять можно только тип значения универсальной переменной.
 */
public class JavaCodeTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 5730263516210648411L;

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return (columnIndex == 0) ? CodeVariable.class : UniversalContainerType.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == 1 && !UniversalContainerType.UNKNOWN.equals(getValueAt(row, column));
	}
}
