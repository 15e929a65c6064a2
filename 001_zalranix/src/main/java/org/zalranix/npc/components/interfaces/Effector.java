/*
 * Output device contract that sets or reads a status per tag and registers connection notifiers.
 * The setter takes a boxed Boolean, while the getter returns a primitive boolean.
 */
package org.zalranix.npc.components.interfaces;

public interface Effector {
	public void setEffectorStatus(String tag, Boolean status);
	
	public boolean getEffectorStatus(String tag);
	
	public void addModuleConnectionNotifier(ModuleConnectionNotifier notifier);
}
