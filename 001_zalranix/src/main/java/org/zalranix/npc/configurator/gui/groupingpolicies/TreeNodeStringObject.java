package org.zalranix.npc.configurator.gui.groupingpolicies;

/**
 * Узел группы в дереве: имя группы и определяющий ее объект (например, контроллеры,
 * компоненты которых собраны в группе)
 */
public class TreeNodeStringObject {

	private final String name;

	/**
	 * The determinant takes no part in equals or hashCode. Two nodes with the same name and
	 * different determinants are equal.
	 */
	private final Object determinant;

	public TreeNodeStringObject(String name, Object determinant) {
		this.name = name;
		this.determinant = determinant;
	}

	public Object getDeterminant() {
		return determinant;
	}

	/**
	 * Узлы равны по имени, чтобы состояние дерева сохранялось при перестроении
	 */
	@Override
	public int hashCode() {
		// A null name hashes to 0 and is equal only to another node with a null name.
		return (name == null) ? 0 : name.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		TreeNodeStringObject other = (TreeNodeStringObject) obj;
		return (name == null) ? other.name == null : name.equals(other.name);
	}

	@Override
	public String toString() {
		// This can return null when the name is null.
		return name;
	}
}
