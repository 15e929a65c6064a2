package org.zalranix.npc.configurator.gui.configuratorpane.groupingpolicies;

import org.zalranix.npc.configurator.gui.groupingpolicies.TreeNodeStringObject;

/**
 * Узел дерева классов: все версии одного класса компонента
 * (узел группы по имени, равен узлу того же класса с тем же именем)
 */
public class TreeNodeClassComponentTypeContainerObject extends TreeNodeStringObject {

	/**
	 * One per class local name within a group. The same class name in two groups gives two such
	 * nodes.
	 */
	public TreeNodeClassComponentTypeContainerObject(String name) {
		super(name, null);
	}
}
