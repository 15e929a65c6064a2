package org.zalranix.npc.core;

import java.io.Serializable;

/**
 * Сообщение системы обмена сообщениями (например, SMS): текст, отправитель и получатель.
 */
public class MessageEvent implements Serializable {

	private static final long serialVersionUID = 5468364377016125409L;

	private String message;
	private String from;
	private String to;

	/**
	 * @param message текст сообщения
	 * @param from отправитель (null - для исходящих сообщений)
	 * @param to получатель (null - получатель по умолчанию)
	 */
	public MessageEvent(String message, String from, String to) {
		this.message = message;
		this.from = from;
		this.to = to;
	}

	public String getMessage() {
		return message;
	}

	public String getFrom() {
		return from;
	}

	@Override
	public String toString() {
		return "MessageEvent [from=" + from + ", to=" + to + ", message=" + message + "]";
	}
}
