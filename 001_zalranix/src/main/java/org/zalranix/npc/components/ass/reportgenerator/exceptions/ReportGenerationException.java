/*
 * Checked exception for report generation failures; callers must catch or declare it, and its
 * constructors pass message and cause to Exception.
 */
package org.zalranix.npc.components.ass.reportgenerator.exceptions;

public class ReportGenerationException extends Exception {

	private static final long serialVersionUID = -5313823262853149500L;

	public ReportGenerationException() {
	}

	public ReportGenerationException(String message) {
		super(message);
	}

	public ReportGenerationException(String message, Throwable cause) {
		super(message, cause);
	}

	public ReportGenerationException(Throwable cause) {
		super(cause);
	}

}
