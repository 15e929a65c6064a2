/*
 * Device contract whose only operation registers a notifier for module connection status.
 */
package org.zalranix.npc.components.interfaces;

public interface AnalogDevice {
	public void addModuleConnectionNotifier(ModuleConnectionNotifier notifier);
}
