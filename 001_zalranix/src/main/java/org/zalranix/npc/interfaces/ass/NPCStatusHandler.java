package org.zalranix.npc.interfaces.ass;

import org.zalranix.npc.components.interfaces.AbstractLinkingInterface;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;

/**
 * Base of both access-point handler interfaces, so every point can be polled for status. Time is
 * passed as a Long and may therefore be null.
 */
public interface NPCStatusHandler extends AbstractLinkingInterface {
	/**
	 * Checks status of AP 
	 * 
	 * @param name of contour to check
	 * @throws NoSuchComponentException
	 * @throws RemoteInvocationException
	 */
	public void checkStatus(String name, Long time) throws RemoteInvocationException, NoSuchComponentException;
}
