package org.zalranix.npc.core.components;

import java.io.Serializable;

import org.zalranix.npc.core.components.exceptions.ComponentNameException;

/**
 * Each component of an NPC instance must have a name of NPCComponentName type.
 * Example NPCComponentName("light:Npc1.LightLevel") points to component
 * 'LightLevel' that belongs to an NPC 'Npc1' of domain 'light'. You may use
 * three-part naming format constructor or use building constructor
 * NPCComponentName(String, String, String) to create objects of this type.
 */
public class NPCComponentName implements Serializable {

	private static final long serialVersionUID = 135050992169164363L;

	/**
	 * All three parts may be null or empty when built through the three-argument constructor,
	 * which does no checks.
	 */
	private String instanceName;
	private String componentName;
	private String domainName;

	/**
	 * Builds object of NPCComponentName type by parsing a full name made of
	 * three parts - domain NPC component belongs to, NPC instance component
	 * belongs to and component name
	 * 
	 * @param name
	 *            Full name of the component to build NPCComponentName object
	 *            from. Must have the following format
	 *            'domain:instance.component'.
	 * @throws ComponentNameException
	 *             if the name is null or has a wrong format
	 */
	public NPCComponentName(String name) throws ComponentNameException {
		if (name == null) {
			throw new ComponentNameException("Component name is null");
		}
		// Only the outer whitespace is trimmed; spaces around ':' or '.' stay in the parts.
		name = name.trim();
		// Exactly one ':' is allowed, so a domain with dots like "npc.light:Npc1.Lamp" passes, but
		// "a:b:c" fails. split drops trailing empties, so "light:" gives length 1 and fails.
		String[] firstSplitResult = name.split(":");
		if (firstSplitResult.length != 2) {
			throw new ComponentNameException("Wrong component name format " + name
					+ ", must be 'npc[.domain]:NPCName.ComponentName'");
		}
		this.domainName = firstSplitResult[0];
		// Dots are split after the colon only, so the instance and component parts cannot contain
		// '.'; "light:Npc1.Lamp.X" fails with three parts.
		String[] secondSplitResult = firstSplitResult[1].split("\\.");
		if (secondSplitResult.length != 2) {
			throw new ComponentNameException("Wrong component name format " + name
					+ ", must be 'npc[.domain]:NPCName.ComponentName'");
		}
		this.instanceName = secondSplitResult[0];
		this.componentName = secondSplitResult[1];
	}

	/**
	 * Builds an NPCComponentName instance using three parts - domain NPC
	 * component belongs to, NPC instance component belongs to and component name
	 */
	public NPCComponentName(String domain, String npcName, String componentName) {
		this.domainName = domain;
		this.instanceName = npcName;
		this.componentName = componentName;
	}

	/**
	 * Returns the name of the component in the NPC instance specified in the
	 * component name
	 */
	public String getComponentName() {
		return this.componentName;
	}

	/**
	 * Returns the name of the NPC instance the component is a part of (the NPC
	 * instance name is taken from the component specified in the component name)
	 */
	public String getInstanceName() {
		return this.instanceName;
	}

	/**
	 * Returns the domain the NPC instance component belongs to
	 */
	public String getDomainName() {
		return this.domainName;
	}

	/**
	 * Returns the component name in format domain.component
	 */
	public String getCanonicalName() {
		// Leaves out the instance name, so "light:Npc1.Lamp" and "light:Npc2.Lamp" share the
		// canonical name "light.Lamp".
		return this.domainName + '.' + this.componentName;
	}

	@Override
	public String toString() {
		return this.domainName + ":" + this.instanceName + "." + this.componentName;
	}

	/**
	 * Hash and equality both use toString(), so they stay consistent; a name built with null parts
	 * compares equal to one with the literal text "null".
	 */
	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof NPCComponentName) {
			NPCComponentName cmpName = (NPCComponentName) obj;
			return toString().equals(cmpName.toString());
		}
		return false;
	}

}
