package org.zalranix.npc.configurator.gui.editor.table.renderer;

/**
 * Класс обеспечивает работу всех рендереры для отображения ячеек таблицы с атрибутами НИПов.
 *
 */
public abstract class AbstractNPCCellRenderer extends AbstractTableCellRenderer {

	/**
	 * Флаг, указывающий, должен ли отображать рендерер содержимое ячейки с цветовыми эффектами, или
	 * нет.
	 */
	private boolean isColorEffects = false;
	
	/**
	 * Позволяет указать нужно ли в качестве цвета фона/шрифта использовать специальные значения,
	 * хранящие в себе определенную смысловую нагрузку.
	 * @param colorEffects boolean, указывающий на использование цвета фона/шрифта для отображения
	 * содержимого ячейки таблицы.
	 */
	public void setColorEffects(boolean colorEffects) {
		// One renderer instance is shared by every caller of the factory, so this flag holds the
		// value from the most recent call for all of them.
		this.isColorEffects = colorEffects;
	}
	
	/**
	 * Позволяет определить нужно ли в качестве цвета фона/шрифта использовать специальные значения,
	 * хранящие в себе определенную смысловую нагрузку.
	 * @return boolean, указывающий на использование цвета фона/шрифта для отображения содержимого
	 * ячейки таблицы.
	 */
	public boolean isColorEffects() {
		// No code here reads this flag; subclasses check it while preparing a cell.
		return isColorEffects;
	}
}
