/*
 * Checked exception for a failed inquiry of controller extension modules; the cause-only form
 * takes its message from the cause's toString.
 */
package org.zalranix.npc.configurator.exceptions;

/**
 * Ошибка опроса модулей расширения контроллера.
 */
public class InquiryException extends Exception {

	private static final long serialVersionUID = 3361184728839540107L;

	public InquiryException(String message, Throwable cause) {
		super(message, cause);
	}

	public InquiryException(Throwable cause) {
		super(cause);
	}
}
