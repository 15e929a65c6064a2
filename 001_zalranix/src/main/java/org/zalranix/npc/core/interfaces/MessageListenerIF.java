/*
 * Callback contract for receivers of MessageEvent objects, the type that addMessageListener
 * registers.
 */
package org.zalranix.npc.core.interfaces;

import org.zalranix.npc.core.MessageEvent;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;

public interface MessageListenerIF
{

	/**
	 * Callers must handle both checked exceptions that delivery can raise.
	 */
	public void receiveMessage (MessageEvent event)
		throws RemoteInvocationException, NoSuchComponentException;

}
