/*
 * Unchecked exception for failures while obtaining report data; callers need not declare it, and
 * its constructors pass message and cause to RuntimeException.
 */
package org.zalranix.npc.components.ass.reportgenerator.exceptions;

public class DataObtainingException extends RuntimeException {

	private static final long serialVersionUID = 5664091956886747443L;

	public DataObtainingException() {
	}

	public DataObtainingException(String message) {
		super(message);
	}

	public DataObtainingException(String message, Throwable cause) {
		super(message, cause);
	}

	public DataObtainingException(Throwable cause) {
		super(cause);
	}

}
