/*
 * Pairs an instance component with a link attribute, and uses both for equality and hashing, where
 * null fields are allowed. The text form comes from the component alone. Each is-check compares
 * the link attribute's interface name, as an exact string, with the canonical name of one fixed
 * interface type. Because these are distinct types, at most one check can be true for a given
 * variable. All the checks expect a non-null link attribute.
 */
package org.zalranix.npc.configurator.gui.editor;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.Sensor;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.components.interfaces.StringValue;
import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.configurator.data.project.InstanceComponent;
import org.zalranix.npc.core.components.NPCComponent;

public class CodeVariable {

	private InstanceComponent classComponent;
	private LinkAttribute linkAttribute;

	public CodeVariable(InstanceComponent classComponent,
			LinkAttribute linkAttribute) {
		setClassComponent(classComponent);
		setLinkAttribute(linkAttribute);
	}

	public void setClassComponent(InstanceComponent classComponent) {
		this.classComponent = classComponent;
	}

	public InstanceComponent getClassComponent() {
		return classComponent;
	}

	public void setLinkAttribute(LinkAttribute linkAttribute) {
		this.linkAttribute = linkAttribute;
	}

	public LinkAttribute getLinkAttribute() {
		return linkAttribute;
	}

	@Override
	public int hashCode() {
		// Starts at 1 and folds in each field with prime 31, and a null field adds 0; with both
		// fields null this gives 31 * (31 * 1 + 0) + 0 = 961. It uses the same two fields as
		// equals, so equal variables hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((classComponent == null) ? 0 : classComponent.hashCode());
		result = prime * result
				+ ((linkAttribute == null) ? 0 : linkAttribute.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Checks for the exact same runtime class, so a subclass instance never equals a
		// CodeVariable, and equality stays symmetric.
		if (getClass() != obj.getClass())
			return false;
		CodeVariable other = (CodeVariable) obj;
		if (classComponent == null) {
			if (other.classComponent != null)
				return false;
		} else if (!classComponent.equals(other.classComponent))
			return false;
		if (linkAttribute == null) {
			if (other.linkAttribute != null)
				return false;
		} else if (!linkAttribute.equals(other.linkAttribute))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Two variables with the same component but different link attributes print the same text,
		// though they are not equal.
		return classComponent.toString();
	}

	public boolean isUniversal() {
		return getLinkAttribute().getInterfaceName().equals(
				NPCUniversalLogicalInterface.class.getCanonicalName());
	}

	public boolean isSensor() {
		return getLinkAttribute().getInterfaceName().equals(
				Sensor.class.getCanonicalName());
	}

	public boolean isEffector() {
		return getLinkAttribute().getInterfaceName().equals(
				Effector.class.getCanonicalName());
	}

	public boolean isSensorListener() {
		return getLinkAttribute().getInterfaceName().equals(
				SensorListener.class.getCanonicalName());
	}

	public boolean isStringValue() {
		return getLinkAttribute().getInterfaceName().equals(
				StringValue.class.getCanonicalName());
	}

	public boolean isComponent() {
		return getLinkAttribute().getInterfaceName().equals(
				NPCComponent.class.getCanonicalName());
	}
}
