package org.zalranix.npc.configurator.gui.editor.panel.projectcomponent;

import javax.swing.table.DefaultTableModel;

/**
 * Модель таблицы связей компонента; таблица только для просмотра
 */
public class EditorTableModel extends DefaultTableModel {
	private static final long serialVersionUID = -6913785209532416002L;

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
