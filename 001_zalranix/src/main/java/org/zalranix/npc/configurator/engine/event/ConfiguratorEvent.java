package org.zalranix.npc.configurator.engine.event;

import java.util.EventObject;

/**
 * Событие конфигуратора: тип, источник и данные события
 */
public class ConfiguratorEvent extends EventObject {
	private static final long serialVersionUID = -2479011565349626402L;

	/**
	 * Тип события
	 */
	private final ConfiguratorEventType type;

	/**
	 * Данные события (выделенные элементы, созданный объект и т.п.)
	 */
	private final transient Object data;

	/**
	 * Создание события
	 * @param type тип события
	 * @param source источник события
	 * @param data данные события
	 */
	public ConfiguratorEvent(ConfiguratorEventType type, Object source, Object data) {
		// EventObject rejects a null source with IllegalArgumentException.
		super(source);
		this.type = type;
		// data is transient, as is EventObject's source, so a deserialized event keeps only its
		// type.
		this.data = data;
	}

	/**
	 * Получить тип события
	 * @return
	 */
	public ConfiguratorEventType getType() {
		return type;
	}

	/**
	 * Получить данные события
	 * @return
	 */
	public Object getData() {
		return data;
	}
}
