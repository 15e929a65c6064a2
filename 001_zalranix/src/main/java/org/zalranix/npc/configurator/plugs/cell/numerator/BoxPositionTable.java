package org.zalranix.npc.configurator.plugs.cell.numerator;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Таблица размещения ящиков для интерфейса хранилища: доступность ящика (флажок),
 * ящик, место и ряд. Сам ящик не изменяется.
 */
public class BoxPositionTable extends JTable {
	private static final long serialVersionUID = 3520986401640880149L;

	public BoxPositionTable() {
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getTableHeader().setReorderingAllowed(false);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		switch (column) {
		case 0:
			return Boolean.class;
		case 2:
		case 3:
			return Integer.class;
		default:
			return Object.class;
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column != 1;
	}
}
