/*
 * Declares a service lifecycle of init, start, stop and destroy, each of which may reject a call
 * made from the wrong status, plus a query of the current Status.
 */
package org.zalranix.npc.core.components;

import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

public interface NPCServiceable {

	/**
	 * Declaration order is not lifecycle order, so ordinal() does not rank lifecycle progress.
	 */
	public static enum Status {
		STOPPED, STARTED, DESTROYED, NOTINITED, FAILED, INITED
	}

	public void init() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException;

	public void start() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException;

	public void stop() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException;

	public void destroy() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException;
	
	public Status getStatus();

}
