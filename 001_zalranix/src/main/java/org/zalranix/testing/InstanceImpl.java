/*
 * Minimal NPCInstance for tests that keeps only an installed logger and a fixed name. Every other
 * method does nothing or returns null or false, and the Hibernate manager given to the constructor
 * is not stored.
 */
package org.zalranix.testing;

import org.zalranix.npc.core.components.NPCComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.instance.InstanceCall;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.instance.NPCLocalInstanceDescriptor;
import org.zalranix.npc.core.loger.NPCLogger;

public class InstanceImpl implements NPCInstance{

	/**
	 * Set only by installLogger, so getLogger() returns null until a logger has been installed.
	 */
	private NPCLogger logger;
	
	/**
	 * Accepts the launcher's Hibernate manager but ignores it.
	 */
	public InstanceImpl(HibernateManager hibernateManager) {

	}
	
	
	@Override
	public void addComponent(NPCComponent comp) {
	
	}

	@Override
	public boolean containsComponent(NPCComponentName compName) {
		
		return false;
	}

	@Override
	public Object invokeComponentMethod(NPCComponentName compName,
			String methodName, Object[] args, Class<?>[] types) {
		
		return null;
	}

	@Override
	public void addRemoteLinkNotifierListener(
			NPCComponentName localComponentName,
			NPCComponentName inComponentName) {
		
	}

	@Override
	public NPCComponent getComponent(NPCComponentName compName) {
		
		return null;
	}

	@Override
	public void putCallToQueue(InstanceCall call) {
		
	}

	/**
	 * The per-component lookup returns null, unlike getLogger() without arguments, which returns
	 * the installed logger.
	 */
	@Override
	public NPCLogger getLogger(NPCComponentName name) {
		
		return null;
	}

	@Override
	public NPCLogger getLogger() {
		
		return logger;
	}

	@Override
	public NPCLocalInstanceDescriptor getLocalInstanceDescriptor() {
		
		return null;
	}

	@Override
	public void installLogger(NPCLogger logger) {
		
		this.logger= logger;
	}

	@Override
	public boolean isUndeterminedState() {
		
		return false;
	}

	@Override
	public NPCComponent registerComponent(String name, String className) {
		
		return null;
	}

	@Override
	public NPCComponent registerService(String name, String className) {
		
		return null;
	}


	@Override
	public String getName() {
		// Fixed name shared by every instance of this class.
		return "instance for tests";
	}

}
