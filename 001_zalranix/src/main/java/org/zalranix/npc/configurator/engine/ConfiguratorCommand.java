package org.zalranix.npc.configurator.engine;

/**
 * Командующий для NPC приложения
 */
public interface ConfiguratorCommand {
	/**
	 * Выполнить
	 * @param paramString
	 */
	void execute(String paramString);
}
