package org.zalranix.jconnection.exceptions;

/**
 * Ошибка базы данных, сообщаемая сервером приложений (соединение, запрос, сохранение).
 */
public class DBException extends Exception {

	private static final long serialVersionUID = 1L;

	public DBException(String message) {
		super(message);
	}

	/**
	 * Wraps a lower-level failure, keeping it as the cause.
	 */
	public DBException(Throwable cause) {
		super(cause);
	}
}
