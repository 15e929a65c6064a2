/*
 * Reads a boolean sensor state per tag and accepts connection notifiers.
 */
package org.zalranix.npc.components.interfaces;

public interface Sensor {
	public boolean getSensorStatus(String tag);
	
	public void addModuleConnectionNotifier(ModuleConnectionNotifier notifier);
}
