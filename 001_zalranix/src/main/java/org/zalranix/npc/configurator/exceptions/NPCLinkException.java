package org.zalranix.npc.configurator.exceptions;

/**
 * Невозможно создать связь между компонентами проекта.
 */
public class NPCLinkException extends Exception {

	private static final long serialVersionUID = 5521073980411360945L;

	/**
	 * Message only: the reason the link cannot be created goes in the message.
	 */
	public NPCLinkException(String message) {
		super(message);
	}
}
