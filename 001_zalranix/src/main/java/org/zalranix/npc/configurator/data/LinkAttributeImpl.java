/*
 * Describes one link attribute of a component class. It has a fixed name and interface name, plus
 * an editable description, help message, nullability and allowed number of links. As in the other
 * attribute type, the hash depends only on the name, while equals compares every field.
 */
package org.zalranix.npc.configurator.data;

/**
 * Реализация ссылочного атрибута (разъема) класса компонента.
 */
public class LinkAttributeImpl implements LinkAttribute {

	private final String name;

	private String description;

	/** Имя интерфейса, через который работает связь */
	private final String interfaceName;

	/** Количество связей, 0 - без ограничений */
	private Integer linksNumber;

	private boolean nullable;

	private String helpMessage;

	public LinkAttributeImpl(String name, String description, String interfaceName, Integer linksNumber, boolean nullable) {
		this.name = name;
		this.description = description;
		this.interfaceName = interfaceName;
		this.linksNumber = linksNumber;
		this.nullable = nullable;
	}

	public String getName() {
		return name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setHelpMessage(String helpMessage) {
		this.helpMessage = helpMessage;
	}

	public String getHelpMessage() {
		return helpMessage;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public boolean isNullable() {
		return nullable;
	}

	/**
	 * The value may be null: neither this setter nor the constructor checks it, and equals handles
	 * the null case.
	 */
	public void setLinksNumber(Integer linksNumber) {
		this.linksNumber = linksNumber;
	}

	public Integer getLinksNumber() {
		return linksNumber;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the name feeds the hash, so editing the description, help, nullability or link
		// count on a stored instance leaves its hash unchanged.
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
		LinkAttributeImpl other = (LinkAttributeImpl) obj;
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
		if (interfaceName == null) {
			if (other.interfaceName != null)
				return false;
		} else if (!interfaceName.equals(other.interfaceName))
			return false;
		// The link counts are compared with Integer.equals, so 0 and null differ: a null count is
		// not treated as equal to the unrestricted value 0.
		if (linksNumber == null) {
			if (other.linksNumber != null)
				return false;
		} else if (!linksNumber.equals(other.linksNumber))
			return false;
		if (nullable != other.nullable)
			return false;
		// Help text takes part in equality here, unlike in the class-component type, so two links
		// that differ only in their help message are unequal.
		if (helpMessage == null) {
			if (other.helpMessage != null)
				return false;
		} else if (!helpMessage.equals(other.helpMessage))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return name;
	}
}
