package org.zalranix.npc.configurator.exceptions;

/**
 * Импорт в проект отменен; сообщение содержит причину.
 */
public class ImportCancelException extends Exception {

	private static final long serialVersionUID = 1270949365230881574L;

	public ImportCancelException(String message) {
		super(message);
	}

	/**
	 * With only a cause, the message becomes cause.toString(), or null for a null cause.
	 */
	public ImportCancelException(Throwable cause) {
		super(cause);
	}
}
