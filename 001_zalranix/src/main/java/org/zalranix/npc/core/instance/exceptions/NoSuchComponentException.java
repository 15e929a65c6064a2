package org.zalranix.npc.core.instance.exceptions;

/**
 * Компонент с заданным именем не зарегистрирован в контроллере.
 */
public class NoSuchComponentException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked, so every lookup by name must handle a missing component.
	 */
	public NoSuchComponentException(String message) {
		super(message);
	}

}
