/*
 * A unit of work with no result, which NPCInstance.putCallToQueue accepts; running it may fail
 * with component, remote-invocation or missing-component exceptions.
 */
package org.zalranix.npc.core.instance;

import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;

public interface InstanceCall {
	void call() throws ComponentInvocationException, RemoteInvocationException, NoSuchComponentException;
}
