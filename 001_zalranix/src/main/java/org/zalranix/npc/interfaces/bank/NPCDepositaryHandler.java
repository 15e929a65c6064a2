/*
 * The depositary counterpart of NPCBoxHandler: addCellStatusListener takes an
 * NPCDepositaryListener and may throw invocation exceptions, while changeStatus declares no
 * checked exceptions.
 */
package org.zalranix.npc.interfaces.bank;

import org.zalranix.npc.components.interfaces.AbstractLinkingInterface;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;

public interface NPCDepositaryHandler extends AbstractLinkingInterface{

	
	public void changeStatus (String serviceName, long id);
	
	public void addCellStatusListener (NPCDepositaryListener listenerInterface)
			throws ComponentInvocationException, RemoteInvocationException, NoSuchComponentException;

	
}
