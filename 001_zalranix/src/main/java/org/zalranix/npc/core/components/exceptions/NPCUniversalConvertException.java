/*
 * Unchecked exception, so it propagates without throws clauses; its constructors take no detail, a
 * message, a cause, or both.
 */
package org.zalranix.npc.core.components.exceptions;

public class NPCUniversalConvertException extends RuntimeException {

	private static final long serialVersionUID = -509996800890795405L;

	public NPCUniversalConvertException() {
	}

	public NPCUniversalConvertException(String message) {
		super(message);
	}

	public NPCUniversalConvertException(Throwable cause) {
		super(cause);
	}

	public NPCUniversalConvertException(String message, Throwable cause) {
		super(message, cause);
	}

}
