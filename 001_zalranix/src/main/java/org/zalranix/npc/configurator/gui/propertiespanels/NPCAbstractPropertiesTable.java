package org.zalranix.npc.configurator.gui.propertiespanels;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Таблица свойств элемента проекта: имя свойства и его значение.
 * Измененное значение сразу сохраняется в элемент через {@link #saveRow(Object, Object)};
 * пустое значение обязательного свойства заменяется значением по умолчанию.
 */
public abstract class NPCAbstractPropertiesTable extends JTable implements TableModelListener {
	private static final long serialVersionUID = -6398470120384271442L;

	private final DefaultTableModel propertiesModel;

	public NPCAbstractPropertiesTable() {
		propertiesModel = new DefaultTableModel(new Object[] { "Свойство", "Значение" }, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return column == 1;
			}
		};
		setModel(propertiesModel);
		propertiesModel.addTableModelListener(this);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getTableHeader().setReorderingAllowed(false);
		setRowHeight(20);
	}

	public void clear() {
		propertiesModel.setRowCount(0);
	}

	public void addRow(Object property, Object value) {
		propertiesModel.addRow(new Object[] { property, value });
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);
		if (e.getSource() == propertiesModel && e.getType() == TableModelEvent.UPDATE && e.getColumn() == 1
				&& e.getFirstRow() >= 0 && e.getFirstRow() == e.getLastRow()) {
			int row = e.getFirstRow();
			Object property = propertiesModel.getValueAt(row, 0);
			Object value = propertiesModel.getValueAt(row, 1);
			if (!isPropertyNullable(property) && (value == null || "".equals(value))) {
				// событие повторится уже со значением по умолчанию
				propertiesModel.setValueAt(getDefaultValueForProperty(property), row, 1);
			} else {
				saveRow(property, value);
			}
		}
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		TableCellEditor editor = (column == 1) ? getPropertyEditor(getValueAt(row, 0)) : null;
		return (editor != null) ? editor : super.getCellEditor(row, column);
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		TableCellRenderer renderer = (column == 1) ? getPropertyRenderer(getValueAt(row, 0)) : null;
		return (renderer != null) ? renderer : super.getCellRenderer(row, column);
	}

	/**
	 * Значение, которое получает обязательное свойство вместо пустого
	 */
	protected abstract Object getDefaultValueForProperty(Object property);

	protected abstract TableCellEditor getPropertyEditor(Object property);

	protected abstract TableCellRenderer getPropertyRenderer(Object property);

	protected abstract boolean isPropertyNullable(Object property);

	/**
	 * Сохранить значение свойства в элемент проекта
	 */
	protected abstract void saveRow(Object property, Object value);
}
