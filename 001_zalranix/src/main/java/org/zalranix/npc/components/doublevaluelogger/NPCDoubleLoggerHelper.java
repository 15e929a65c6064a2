package org.zalranix.npc.components.doublevaluelogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.DoubleValue;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

public abstract class NPCDoubleLoggerHelper extends NPCAbstractComponent implements DoubleValue,
		SensorListener {
	// исходящие связи компонента, сгруппированные по имени канала
	protected Map<String, Vector<DoubleValue>> doubleValues;

	// (1) определяем константы для имен портов
	/**
	 * Исходящий канал данных
	 */
	public static final String LINK_OUT = "Out";
	/**
	 * Входящий канал данных
	 */
	public static final String LINK_IN_FLOAT = "Float";
	/**
	 * Входящий канал сигналов
	 */
	public static final String LINK_IN_LOG = "Log";

	// (3) определяем переменные компонента
	// хранимое значение
	protected Double value;
	// наименование компонента для отображения в логе
	protected String name;
	// режим работы - пробрасывание всех значений в лог или только true при
	// сигнале
	protected Boolean logByTrue;
	// формат выводимых значений
	protected String format;

	/**
	 * Конструктор
	 */
	public NPCDoubleLoggerHelper() {
		// The value starts at 0, so a log entry written before any setDoubleValue call shows the
		// format applied to 0, e.g. "0.0".
		value = new Double(0);
		// по умолчанию пишем в лог при любом сигнале
		logByTrue = false;
		// наименование компонента по умолчанию
		this.name = "Компонент записи в лог числового значения";
		// формат для отображения по умолчанию
		this.format = "%.1f";
		// создаем хранилище исходящих связей
		doubleValues = new HashMap<String, Vector<DoubleValue>>();

	}

	/**
	 * Установка связи с другим компонентом для нужного канала
	 * 
	 * @param doubleValue
	 *            - компонент-получатель
	 * @param link
	 *            - имя канала
	 */
	public void linkOut(DoubleValue doubleValue, String link) {
		// Several receivers may share one channel name; they are kept in link order and each gets
		// the value.
		Vector<DoubleValue> doubleValuesWithThisLinkName = doubleValues.get(link);
		// A new list is created on the first link for a name and stored by the put below; put on
		// an existing list is harmless.
		if (doubleValuesWithThisLinkName == null)
			doubleValuesWithThisLinkName = new Vector<DoubleValue>();

		// добаляем флоат в массив дял этого имени
		doubleValuesWithThisLinkName.add(doubleValue);

		// помещаем в хранилище списков
		doubleValues.put(link, doubleValuesWithThisLinkName);
	}

	// GETTERS / SETTERS
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getValue() {
		return value;
	}

	public void setValue(Double value) {
		this.value = value;
	}

	public Boolean getLogByTrue() {
		return logByTrue;
	}

	public void setLogByTrue(Boolean logByTrue) {
		this.logByTrue = logByTrue;
	}

	/**
	 * Отправка сообщения по всем исходящим связям компонента
	 * 
	 * @param value
	 *            - отправляемое значение
	 */
	protected void sendMessage(Double value) {
		// проходим все исходящие каналы
		for (String linkName : doubleValues.keySet()) {
			// Each receiver is told the channel name it was linked under, not the name of the
			// sender's input.
			Vector<DoubleValue> doubleValuesOnThisLink = doubleValues
					.get(linkName);

			// отправляем сообщение во все элементы по этому исходящему каналу
			for (DoubleValue componentToSend : doubleValuesOnThisLink) {
				// записываем полученное значение
				componentToSend.setDoubleValue(linkName, value);
			}
		}
	}

	public String getFormat() {
		return format;
	}

	/**
	 * Applied through String.format to a Double in the logger, so it must accept a floating-point
	 * argument, such as "%.1f".
	 */
	public void setFormat(String format) {
		this.format = format;
	}

}
