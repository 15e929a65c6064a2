package org.zalranix.npc.core.instance.exceptions;

/**
 * Компонент не удалось создать по имени его класса.
 */
public class ComponentCreationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ComponentCreationException(String message) {
		super(message);
	}

	/**
	 * Use this form to keep the underlying failure available through getCause.
	 */
	public ComponentCreationException(String message, Throwable cause) {
		super(message, cause);
	}

}
