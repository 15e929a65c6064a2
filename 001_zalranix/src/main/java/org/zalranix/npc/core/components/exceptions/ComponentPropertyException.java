package org.zalranix.npc.core.components.exceptions;

/**
 * This exception signals an error accessing a component property
 * 
 */
public class ComponentPropertyException extends Exception {

	private static final long serialVersionUID = 729046806694174115L;

	/**
	 * Creates exception with message
	 * 
	 * @param message
	 *            User-friendly exception message
	 */
	public ComponentPropertyException(String message) {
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
	public ComponentPropertyException(String message, Throwable throwable) {
		super(message, throwable);
	}
	
}
