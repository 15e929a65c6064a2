package org.zalranix.npc.core.components.exceptions;

/**
 * This exception signals a failure while invoking a component
 * 
 */
public class ComponentInvocationException extends Exception {

	private static final long serialVersionUID = -6770510135693789312L;

	/**
	 * Creates exception wrapping a throwable
	 * 
	 * @param throwable
	 *            The throwable to wrap in the exception
	 */
	public ComponentInvocationException(Throwable throwable) {
		super(throwable);
	}

	/**
	 * Creates exception with message
	 * 
	 * @param message
	 *            User-friendly exception message
	 */
	public ComponentInvocationException(String message) {
		super(message);
	}

	/**
	 * Creates exception with message wrapping a throwable
	 * 
	 * @param message
	 *            User-friendly exception message
	 * @param throwable
	 *            The throwable to wrap in the exception
	 */
	public ComponentInvocationException(String message, Throwable throwable) {
		super(message, throwable);
	}

}
