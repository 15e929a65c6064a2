/*
 * Holds settings shared by synchronizers: the master and slave database connections set through
 * the link methods, a pause time defaulting to 60, and the comma-separated rule names.
 */
package org.zalranix.npc.components.sync;

import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.components.NPCAbstractComponent;

public abstract class SynchronizerHelper  extends NPCAbstractComponent {

	private static final int DEFAULT_SYNC_PAUSE = 60;
	
	protected DBSerivceContainer masterConnection = null;
	protected DBSerivceContainer slaveConnection = null;
	 
	/**
	 * Boxed, so setTime can store null in place of the default.
	 */
	protected Integer time = DEFAULT_SYNC_PAUSE;
	
	protected String ruleNames;
	
	public SynchronizerHelper() {
		
	}
	
	public String getRuleName() {
		return ruleNames;
	}

	public void setRuleName(String ruleNames) {
		this.ruleNames = ruleNames;
	}

	
	
	public Integer getTime() {
		return time;
	}

	public void setTime(Integer time) {
		this.time = time;
	}


	/**
	 * The link name is ignored; only the connection is kept, replacing any earlier one.
	 */
	public void linkOutMaster(DBSerivceContainer masterConnection, String linkName) {
		this.masterConnection = masterConnection;
	}
	
	public void linkOutSlave(DBSerivceContainer slaveConnection, String linkName) {
		this.slaveConnection = slaveConnection;
	}
	
}
