/*
 * Default RMI port and remote name for the instance launcher, shared as constants.
 */
package org.zalranix.npc.core.instance;

public interface NPCRemoteInstanceLauncherDescriptor {
	public static final int DEFAULT_RMI_PORT=1199;
	public static final String REMOTE_NAME="InstanceLauncher";
}
