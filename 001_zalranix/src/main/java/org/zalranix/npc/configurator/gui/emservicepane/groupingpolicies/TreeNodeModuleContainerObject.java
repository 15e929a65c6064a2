package org.zalranix.npc.configurator.gui.emservicepane.groupingpolicies;

import org.zalranix.npc.configurator.gui.groupingpolicies.TreeNodeStringObject;

/**
 * Узел дерева модулей: группа модулей расширения
 * (узел группы по имени, равен узлу того же класса с тем же именем)
 */
public class TreeNodeModuleContainerObject extends TreeNodeStringObject {

	public TreeNodeModuleContainerObject(String name) {
		super(name, null);
	}
}
