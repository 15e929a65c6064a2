/*
 * Holds one configurable attribute of a component class: a fixed name, description, type and
 * nullability, plus a changeable encoding flag, default value, list of allowed values and special
 * property. Hashing rests on the name alone, while equality compares every field.
 */
package org.zalranix.npc.configurator.data;

import java.util.Collection;

/**
 * Реализация атрибута (настраиваемого свойства) класса компонента.
 */
public class AttributeImpl implements Attribute {

	private final String name;

	private final String description;

	private final String type;

	private final boolean nullable;

	private boolean encode;

	private Object defaultValue;

	/** Допустимые значения атрибута (для списков) */
	private Collection<String> list;

	private String specialProperty;

	public AttributeImpl(String name, String description, String type, boolean nullable, boolean encode) {
		this.name = name;
		this.description = description;
		this.type = type;
		this.nullable = nullable;
		this.encode = encode;
		// Starts with the factory's empty list instead of null, so the list field is never null.
		// The equals method relies on this when it calls list.equals without a null check.
		this.list = AttributeFactory.getEmptyAttributeList();
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public boolean isNullable() {
		return nullable;
	}

	public String getType() {
		return type;
	}

	public boolean isEncode() {
		return encode;
	}

	public void setEncode(Boolean encode) {
		// A null argument is stored as false, since only Boolean.TRUE turns encoding on.
		this.encode = Boolean.TRUE.equals(encode);
	}

	public void setDefaultValue(Object value) {
		this.defaultValue = value;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	/**
	 * null заменяется пустым списком
	 */
	public void setList(Collection<String> list) {
		this.list = (list != null) ? list : AttributeFactory.getEmptyAttributeList();
	}

	public Collection<String> getList() {
		return list;
	}

	public String getSpecialProperty() {
		return specialProperty;
	}

	public void setSpecialProperty(String specialProperty) {
		this.specialProperty = specialProperty;
	}

	@Override
	public int hashCode() {
		// Hashes the name only. Equal instances always share a name, so they get the same hash.
		// Changing the default value, list, encoding or special property leaves an instance's hash
		// unchanged while it sits in a hash-based collection.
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
		AttributeImpl other = (AttributeImpl) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (type == null) {
			if (other.type != null)
				return false;
		} else if (!type.equals(other.type))
			return false;
		if (nullable != other.nullable)
			return false;
		if (encode != other.encode)
			return false;
		if (defaultValue == null) {
			if (other.defaultValue != null)
				return false;
		} else if (!defaultValue.equals(other.defaultValue))
			return false;
		// No null guard is needed here, because the constructor and setList keep both lists
		// non-null.
		if (!list.equals(other.list))
			return false;
		if (specialProperty == null) {
			if (other.specialProperty != null)
				return false;
		} else if (!specialProperty.equals(other.specialProperty))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return name;
	}
}
