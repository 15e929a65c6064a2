/*
 * Checked exception, so callers must catch or declare it; its constructors take no detail, a
 * message, a cause, or both.
 */
package org.zalranix.npc.core.components.exceptions;

public class IllegalBankCellStatusException extends Exception {

	private static final long serialVersionUID = 8269012271402367792L;

	public IllegalBankCellStatusException() {
	}

	public IllegalBankCellStatusException(String message) {
		super(message);
	}

	public IllegalBankCellStatusException(Throwable cause) {
		super(cause);
	}

	public IllegalBankCellStatusException(String message, Throwable cause) {
		super(message, cause);
	}

}
