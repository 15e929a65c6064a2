package org.zalranix.npc.configurator.gui.editor.table.renderer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Реализация DefaultListCellRenderer, выводит специальное значение, если в списке null.
 *
 */
public class NAListCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 4719028094673674931L;
	private static final String NULL_VALUE = "<не задано>";

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {

		// A null value is shown as a placeholder, so getTextRepresentation never receives null.
		if (value == null) {
			value = NULL_VALUE;
		} else {
			value = getTextRepresentation(value);
		}
		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	}

	/**
	 * Событие, которое переопределяют дочерние классы для изменения текста значения элемента списка.
	 */
	protected String getTextRepresentation(Object value) {
		// просто приводим к строке
		return value.toString();
	}

}
