/*
 * Thrown by a rule's setAttribute for an unacceptable attribute, optionally with the underlying
 * cause.
 */
package org.zalranix.npc.services;

public class WrongAttributeException extends Exception {

	private static final long serialVersionUID = -8503002274086540152L;
	
	public WrongAttributeException(String message) {
		super(message);
	}
	
	public WrongAttributeException(String message, Throwable t) {
		super(message,t);
	}

}
