package org.zalranix.npc.configurator.gui.configuratorpane.groupingpolicies;

/**
 * Узел дерева классов: все версии одного класса компонента
 */
public class TreeNodeClassComponentTypeContainerObject {

	/** Имя класса компонента */
	private final String name;

	public TreeNodeClassComponentTypeContainerObject(String name) {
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
		TreeNodeClassComponentTypeContainerObject other = (TreeNodeClassComponentTypeContainerObject) obj;
		return (name == null) ? other.name == null : name.equals(other.name);
	}

	@Override
	public String toString() {
		return name;
	}
}
