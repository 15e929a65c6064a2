/*
 * Checked exception that carries a message, optionally with a cause so the underlying failure
 * stays chained.
 */
package org.zalranix.npc.services.ems.exceptions;

public class InteractionWithModuleException extends Exception {

	private static final long serialVersionUID = 5804171338658740959L;

	public InteractionWithModuleException(String msg) {
		super(msg);
	}

	public InteractionWithModuleException(String msg, Throwable cause) {
		super(msg, cause);
	}

}
