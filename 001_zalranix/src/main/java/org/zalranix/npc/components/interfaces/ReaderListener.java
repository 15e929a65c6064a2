/*
 * Serializable linking callback that receives a reader id and a Long key number; it may fail with
 * a component invocation or remote invocation error.
 */
package org.zalranix.npc.components.interfaces;

import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;

public interface ReaderListener extends AbstractLinkingInterface{
	public void onReader(String id, Long keyNumber) throws ComponentInvocationException, RemoteInvocationException;
}
