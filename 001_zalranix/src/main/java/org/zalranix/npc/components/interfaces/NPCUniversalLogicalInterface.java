/*
 * Serializable linking interface for passing NPCUniversalContainer values between components.
 * setValue delivers a container under a component name and a value name, and getValue returns a
 * container with no arguments. addUniversalObjectListener registers another instance of this same
 * interface as a destination for a component.
 */
package org.zalranix.npc.components.interfaces;

import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;

public interface NPCUniversalLogicalInterface extends AbstractLinkingInterface {
	public void setValue(String componentName, String valueName, NPCUniversalContainer container) throws RemoteInvocationException, NoSuchComponentException;
	
	public NPCUniversalContainer getValue() throws RemoteInvocationException, NoSuchComponentException;
	
	public void addUniversalObjectListener(String componentName, NPCUniversalLogicalInterface destination) throws RemoteInvocationException, NoSuchComponentException;
}
