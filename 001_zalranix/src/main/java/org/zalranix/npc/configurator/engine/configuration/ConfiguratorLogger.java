package org.zalranix.npc.configurator.engine.configuration;

import javax.swing.JComponent;

/**
 * Интерфейс логгера конфигуратора
 */
public interface ConfiguratorLogger {
	/**
	 * Записать в лог
	 * @param logString
	 */
	void log(String logString);
	
	/**
	 * Записать информационное сообщение
	 * @param infoMessage
	 */
	void info(String infoMessage);
	
	/**
	 * Записать сообщение сообщение об успешном выполнении
	 * @param okMessage
	 */
	void ok(String okMessage);
	
	/**
	 * Записать сообщение предупреждение
	 * @param warningMessage
	 */
	void warn(String warningMessage);
	
	/**
	 * Записать сообщение об ошибке
	 * @param errorMessage
	 */
	void error(String errorMessage);
	
	/**
	 * Очистить лог
	 */
	void clear();

	/**
	 * добавить слушателя
	 * @param listener
	 */
	void addListener(ConfiguratorLoggerListener listener);

	/**
	 * удалить слушателя
	 * @param listener
	 */
	void removeListener(ConfiguratorLoggerListener listener);
	
	/**
	 * получить визуальное отображение логгера
	 * @return
	 */
	JComponent getComponent();
}
