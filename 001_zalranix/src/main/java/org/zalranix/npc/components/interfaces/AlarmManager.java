/*
 * Contract for raising and clearing an alarm for one instance, which is identified by an arbitrary
 * Object. Both calls may fail with a remote invocation error or a missing component error.
 */
package org.zalranix.npc.components.interfaces;

import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;

public interface AlarmManager {
	public void alarm(Object instanceId) throws RemoteInvocationException, NoSuchComponentException;
	
	public void deactivateAlarm(Object instanceId) throws RemoteInvocationException, NoSuchComponentException;
}
