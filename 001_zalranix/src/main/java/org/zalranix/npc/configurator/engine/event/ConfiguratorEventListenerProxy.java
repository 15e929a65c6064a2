package org.zalranix.npc.configurator.engine.event;

import java.util.EventListenerProxy;

/**
 * Прокси для слушателей событий конфигуратора 
 */
public class ConfiguratorEventListenerProxy extends EventListenerProxy implements ConfiguratorEventListener {
	/**
	 * Тип события
	 */
	private final ConfiguratorEventType eventType ;

	/**
	 * Создание прокси
	 * @param eventType  тип события
	 * @param listener  слушатель события
	 */
	public ConfiguratorEventListenerProxy(ConfiguratorEventType eventType, ConfiguratorEventListener listener) {
        // getListener returns this listener, and every eventPerformed call is passed to it. The
        // proxy itself does not filter by eventType.
        super(listener);
		this.eventType = eventType;
	}
	
	/* (non-Javadoc)
	 * @see org.zalranix.npc.configurator.engine.event.ConfiguratorEventListener#eventPerformed(org.zalranix.npc.configurator.engine.event.ConfiguratorEvent)
	 */
	@Override
	public void eventPerformed(ConfiguratorEvent changeEvent) {
		((ConfiguratorEventListener) getListener()).eventPerformed( changeEvent);
	}

	/**
	 * Получить тип события
	 * @return
	 */
	public ConfiguratorEventType getEventType() {
		// ConfiguratorEventSupport reads this type to register the wrapped listener under it
		// rather than as a general listener.
		return eventType;
	}

}
