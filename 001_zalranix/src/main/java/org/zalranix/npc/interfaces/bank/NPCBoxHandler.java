/*
 * Changes a status by service name and id, and registers NPCCellStatusListener callbacks through
 * addCellStatusListener; both methods can throw component-invocation, remote-invocation or
 * missing-component exceptions.
 */
package org.zalranix.npc.interfaces.bank;

import org.zalranix.npc.components.interfaces.AbstractLinkingInterface;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;

public interface NPCBoxHandler extends AbstractLinkingInterface{
	
	public void changeStatus (String serviceName , long id) throws ComponentInvocationException,
			RemoteInvocationException, NoSuchComponentException;
	
	public void addCellStatusListener (NPCCellStatusListener listenerInterface)
			throws ComponentInvocationException, RemoteInvocationException, NoSuchComponentException;

	
}
