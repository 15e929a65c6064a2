/*
 * Declares a single callback that receives an FBSStatus when a sensor's state changes, and may
 * throw remote invocation or missing-component exceptions.
 */
package org.zalranix.npc.core.fbs.interfaces;

import org.zalranix.npc.core.fbs.FBSStatus;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;

public interface FBSDeviceManager {
	
	public void sensorStateChanged(FBSStatus status) throws RemoteInvocationException, NoSuchComponentException;

}
