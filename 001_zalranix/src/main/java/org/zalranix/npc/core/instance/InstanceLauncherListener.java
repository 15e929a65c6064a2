/*
 * Callback told when a launcher adds or removes a named instance.
 */
package org.zalranix.npc.core.instance;

public interface InstanceLauncherListener {
	
	public void instanceAdded(String instanceName, Process process);
	
	public void instanceRemoved(String instanceName);

}
