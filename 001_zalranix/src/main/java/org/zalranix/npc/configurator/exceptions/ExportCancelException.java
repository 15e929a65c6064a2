package org.zalranix.npc.configurator.exceptions;

/**
 * Экспорт проекта отменен; сообщение содержит причину.
 */
public class ExportCancelException extends Exception {

	private static final long serialVersionUID = 8093311446602617430L;

	/**
	 * The message carries the reason for cancelling; no cause is attached.
	 */
	public ExportCancelException(String message) {
		super(message);
	}
}
