package org.zalranix.npc.components.doublevaluelogger;

import java.util.Date;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.zalranix.npc.core.loger.LogType;

public class NPCDoubleLogger extends NPCDoubleLoggerHelper {
	// логгер для записи в файл
	private Logger logger;

	/**
	 * Конструктор
	 */
	public NPCDoubleLogger() {
		// формируем логгер
		logger = Logger.getLogger("MCHSLogger");

	}

	/**
	 * Получен сигнал с сенсора
	 */
	@Override
	public void onSensor(String linkName, Boolean status) {
		// Logs every incoming signal at debug level before the logByTrue filter, so suppressed
		// false signals still show up there.
		getInstance().getLogger().log(this.getComponentName(), LogType.DEBUG,
				linkName + " status=" + status);

		// проверяем, формировать ли запись в лог
		if (logByTrue && status == false)
			return;

		// текущее время и дата
		Date timestamp = new Date(System.currentTimeMillis());
		// Date and time are formatted separately, e.g. "5 March 2024" and "14:07:09", with month
		// names in the JVM default locale.
		String date = String.format("%1$te %1$tB %1$tY", timestamp.getTime());
		String time = String.format("%1$tT", timestamp.getTime());

		// формируем строку
		String log = date + "/" + time + " " + name + ": "
				+ String.format(format, value);

		// пишем в лог
		logger.log(Level.INFO, log);

	}

	/**
	 * Получение значения
	 */
	@Override
	public Double getDoubleValue(String link) {
		// This component only receives values and cannot be read as a DoubleValue source, so
		// asking it for one is treated as a configuration error.
		throw new UnsupportedOperationException("Ошибка конфигурации, компонент "+this+" не является DoubleValue");
	}

	/**
	 * Установка значения
	 */
	@Override
	public synchronized void setDoubleValue(String linkName, Double value) {
		getInstance().getLogger()
				.log(this.getComponentName(), LogType.DEBUG,
						linkName + " value=" + String.format(format, value));

		// обновляем локальное значение
		this.value = value;

		// Forwards the new value to every outgoing link after storing it, so this component also
		// acts as a pass-through.
		sendMessage(value);
	}

}
