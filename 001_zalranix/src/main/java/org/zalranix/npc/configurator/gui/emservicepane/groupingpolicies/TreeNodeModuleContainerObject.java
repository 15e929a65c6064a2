package org.zalranix.npc.configurator.gui.emservicepane.groupingpolicies;

/**
 * Узел дерева модулей: группа модулей расширения
 */
public class TreeNodeModuleContainerObject {

	/** Имя группы */
	private final String name;

	public TreeNodeModuleContainerObject(String name) {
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
		TreeNodeModuleContainerObject other = (TreeNodeModuleContainerObject) obj;
		return (name == null) ? other.name == null : name.equals(other.name);
	}

	@Override
	public String toString() {
		return name;
	}
}
