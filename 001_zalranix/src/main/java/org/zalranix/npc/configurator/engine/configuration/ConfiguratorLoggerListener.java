package org.zalranix.npc.configurator.engine.configuration;

/* 
 * Слушатель логгера
 */
public interface ConfiguratorLoggerListener {
	/**
	 * выполнить при записи сообщения
	 */
	void loggingEvent();
}
