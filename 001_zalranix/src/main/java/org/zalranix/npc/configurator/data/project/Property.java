/*
 * Holds one named value of a project component: the name is fixed when the object is built, while
 * the value can be replaced at any time and may be of any type, including null.
 */
package org.zalranix.npc.configurator.data.project;

/**
 * Свойство компонента проекта: значение атрибута, заданное пользователем
 */
public class Property {

	/** имя свойства (совпадает с именем атрибута) */
	private final String name;

	/** значение свойства */
	private Object value;

	public Property(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * The hash uses only the name. Equal properties always share a name, so the contract holds.
	 * Two properties with the same name but different values hash alike yet are unequal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Property other = (Property) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}

	/**
	 * Prints the pair as name=value. For example, name "speed" with value 5 gives "speed=5", and
	 * an unset value gives "speed=null".
	 */
	@Override
	public String toString() {
		return name + "=" + value;
	}
}
