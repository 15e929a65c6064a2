package org.zalranix.npc.configurator.gui.configuratorpane.groupingpolicies;

/**
 * Узел дерева классов: группа (библиотека) классов компонентов
 */
public class TreeNodeClassComponentContainerObject {

	/** Имя группы */
	private final String name;

	public TreeNodeClassComponentContainerObject(String name) {
		this.name = name;
	}

	@Override
	public int hashCode() {
		return (name == null) ? 0 : name.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		TreeNodeClassComponentContainerObject other = (TreeNodeClassComponentContainerObject) obj;
		return (name == null) ? other.name == null : name.equals(other.name);
	}

	@Override
	public String toString() {
		return name;
	}
}
