/*
 * Thrown when a subject fails to initialise, carrying the SQLException that caused it.
 */
package org.zalranix.npc.services;

import java.sql.SQLException;

public class AuthSubjectInitException extends Exception {
	
	private static final long serialVersionUID = -2831018684906814541L;

	public AuthSubjectInitException(String message, SQLException ex) {
		super(message, ex);
	}
}
