package org.zalranix.npc.configurator.engine.manager.workspace;

/**
 * Слушатель сохранения рабочего пространства: перед записью свойств
 * каждый слушатель сохраняет в менеджер свои свойства (размеры окон, пути и т.п.)
 */
public interface NPCWorkSpaceListener {
	/**
	 * Сохранить свои свойства в менеджер рабочего пространства
	 */
	void onSave();
}
