package org.zalranix.npc.configurator.exceptions;

/**
 * Ошибка обновления класса компонента в проекте.
 */
public class ClassComponentUpdateException extends Exception {

	private static final long serialVersionUID = 6158271052316498120L;

	/**
	 * Message only: no cause is kept, so the message must describe the failure.
	 */
	public ClassComponentUpdateException(String message) {
		super(message);
	}
}
