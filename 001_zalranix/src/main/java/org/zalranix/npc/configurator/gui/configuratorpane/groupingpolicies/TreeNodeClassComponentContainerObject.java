package org.zalranix.npc.configurator.gui.configuratorpane.groupingpolicies;

import org.zalranix.npc.configurator.gui.groupingpolicies.TreeNodeStringObject;

/**
 * Узел дерева классов: группа (библиотека) классов компонентов
 * (узел группы по имени, равен узлу того же класса с тем же именем)
 */
public class TreeNodeClassComponentContainerObject extends TreeNodeStringObject {

	/**
	 * One is created per group each time NPCConfiguratorPane rebuilds its model. Only the group
	 * name is passed.
	 */
	public TreeNodeClassComponentContainerObject(String name) {
		super(name, null);
	}
}
