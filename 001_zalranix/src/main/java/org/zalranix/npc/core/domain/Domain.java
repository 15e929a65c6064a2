package org.zalranix.npc.core.domain;

import org.zalranix.npc.core.loger.LogHandler;

/**
 * This class represents NPC's domain feature. Goals of the NPC's domain feature is:
 * <ul>
 *  <li> Divides NPC mechanisms and its DB entities  not depending of his functions (ex. daughter company may represents as NPC domain)
 * <li> Provides NPC customization 
 * </ul>
 *   
 *  
 *
 */
public abstract class Domain {
	
	protected LogHandler logHandler;
	
	protected Domain() {
		super();
	}
	
	/**
	 * Returns domain's log handler
	 * Lazy initialization
	 * @return
	 */
	public LogHandler getLogHandler() {
		// Lazy and unsynchronised, so two threads arriving at once could each create a handler.
		if(logHandler == null)
			logHandler = createLogHandler();
		return logHandler;
	}
	
	/**
	 * Creates log handler bounded with current domain
	 * @return
	 */
	protected abstract LogHandler createLogHandler();
	
	/**
	 * Returns an arrays of annotated classed that bounds with current domain
	 * <p> NOTE: All classes must have annotations {@link Entity} and {@link org.zalranix.npc.core.instance.NPCInstance}
	 * @return
	 */
	public abstract Class<?>[] getAnnotatedClasses();
	
	/**
	 * Gets domain name
	 * This is domain's identity
	 * @return
	 */
	public abstract String getName();
	
	@Override
	public int hashCode() {
		// Built only from the name so that it stays consistent with equals; getName must not
		// return null.
		return getName().hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		if(this == obj)
			return true;
		if(obj instanceof Domain) {
			Domain other = (Domain) obj;
			// Two domains with the same name are equal even when their classes differ.
			return getName().equals(other.getName());
		}
		return false;
	}
	
	@Override
	public String toString() {
		return getName() + " domain";
	}
	
	
}
