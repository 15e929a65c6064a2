/*
 * Declares remote operations on FBS sensors: three put a given sensor into the delayed-secured,
 * secured or unsecured state, and one returns the selected sensor; each can fail with a remote
 * invocation or missing-component exception.
 */
package org.zalranix.npc.core.fbs.interfaces;

import org.zalranix.npc.core.fbs.db.FBSSensor;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;

public interface FBSController {
	
	public void setSensorDelayedSecured(FBSSensor sensor) throws RemoteInvocationException, NoSuchComponentException;
	
	public void setSensorSecured(FBSSensor sensor) throws RemoteInvocationException, NoSuchComponentException;
	
	public void setSensorUnsecured(FBSSensor sensor) throws RemoteInvocationException, NoSuchComponentException;
	
	public FBSSensor getSelectedSensor() throws RemoteInvocationException, NoSuchComponentException;

}
