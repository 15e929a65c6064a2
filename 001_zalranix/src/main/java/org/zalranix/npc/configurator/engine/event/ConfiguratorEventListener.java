package org.zalranix.npc.configurator.engine.event;

import java.util.EventListener;

/**
 * Слушатель событий 
 */
public interface ConfiguratorEventListener extends EventListener {
	/**
	 * Обработать изменение
	 * @param changeEvent
	 */
	public void eventPerformed(ConfiguratorEvent changeEvent);
}
