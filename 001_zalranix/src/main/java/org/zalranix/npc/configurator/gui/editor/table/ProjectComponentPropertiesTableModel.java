package org.zalranix.npc.configurator.gui.editor.table;

import javax.swing.table.DefaultTableModel;

/**
 * Модель таблицы свойств компонента проекта: атрибут и значение; изменяется только значение
 */
public class ProjectComponentPropertiesTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 2908476230745418153L;

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == 1;
	}
}
