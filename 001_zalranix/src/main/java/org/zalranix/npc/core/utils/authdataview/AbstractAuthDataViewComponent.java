package org.zalranix.npc.core.utils.authdataview;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTextArea;

/**
 * Фабрика визуального представления значения аутентификационных данных для таблицы
 * просмотра. Один объект фабрики общий для всех ключей своего вида, поэтому фабрики не хранят
 * состояния.
 */
public abstract class AbstractAuthDataViewComponent {

	/**
	 * Создание визуального представления значения
	 * 
	 * @param value значение из карты аутентификационных данных, может быть null
	 * @return визуальное представление
	 */
	public abstract JComponent createViewComponent(Object value);

	/**
	 * Представление по умолчанию: строковое значение в многострочном поле, пустое для null.
	 */
	public static JComponent createDefauleViewComponent(Object value) {
		// A null value shows as an empty area, not as the text "null"; any other value shows as
		// its toString().
		JTextArea textArea = new JTextArea((value != null) ? value.toString() : "");
		// Words wrap at the area's width, and the area is read-only because it only displays the
		// value.
		textArea.setWrapStyleWord(true);
		textArea.setLineWrap(true);
		textArea.setEditable(false);
		textArea.setBorder(BorderFactory.createEmptyBorder());
		return textArea;
	}
}
