/*
 * Tracks a service's lifecycle status, which starts as NOTINITED and moves through INITED,
 * STARTED, STOPPED and DESTROYED. Each transition method only records its target status. A
 * matching pre* method throws WrongCurrentServiceStatus unless the status is the one that
 * transition starts from, so code that wants the order enforced calls the pre* method before the
 * transition.
 */
package org.zalranix.npc.core.components;

import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

public abstract class NPCAbstractServiceable implements NPCServiceable {

	protected Status currentStatus;

	public NPCAbstractServiceable() {
		this.currentStatus = Status.NOTINITED;
	}

	/**
	 * Checks, under the same instance lock as the transitions, that init may start because the
	 * status is still NOTINITED.
	 */
	protected synchronized void preInit() throws WrongCurrentServiceStatus {
		checkStatus(Status.NOTINITED);
	}

	@Override
	public synchronized void init() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		currentStatus = Status.INITED;
	}

	protected synchronized void preStart() throws WrongCurrentServiceStatus {
		checkStatus(Status.INITED);
	}

	@Override
	public synchronized void start() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		currentStatus = Status.STARTED;
	}

	protected synchronized void preStop() throws WrongCurrentServiceStatus {
		checkStatus(Status.STARTED);
	}

	@Override
	public synchronized void stop() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		currentStatus = Status.STOPPED;
	}
	
	protected synchronized void preDestroy() throws WrongCurrentServiceStatus {
		checkStatus(Status.STOPPED);
	}

	@Override
	public synchronized void destroy() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		currentStatus = Status.DESTROYED;
	}

	protected void checkStatus(Status expectation)
			throws WrongCurrentServiceStatus {
		// A mismatch yields a message such as "Current status is INITED, STARTED expected".
		if (!expectation.equals(currentStatus)) {
			throw new WrongCurrentServiceStatus("Current status is "
					+ currentStatus + ", " + expectation + " expected");
		}
	}

	@Override
	public Status getStatus() {
		return currentStatus;
	}

}
