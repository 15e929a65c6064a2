/*
 * Unchecked exception that needs no throws declaration; it can carry a message, a cause, both, or
 * neither.
 */
package org.zalranix.npc.core.components.exceptions;

public class UniversalCloneException extends RuntimeException {

	private static final long serialVersionUID = -8467112545817304557L;

	public UniversalCloneException() {
	}

	public UniversalCloneException(String message, Throwable cause) {
		super(message, cause);
	}

	public UniversalCloneException(String message) {
		super(message);
	}

	public UniversalCloneException(Throwable cause) {
		super(cause);
	}

}
