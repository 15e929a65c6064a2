/*
 * Contract for registering message listeners and submitting MessageEvent objects for sending.
 */
package org.zalranix.npc.core.interfaces;

import org.zalranix.npc.core.MessageEvent;

public interface MessageHandlerIF
{

	public void addMessageListener(MessageListenerIF listener);

	public void sendMessage(MessageEvent event);

}
