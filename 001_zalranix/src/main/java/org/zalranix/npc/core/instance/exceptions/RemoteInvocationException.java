package org.zalranix.npc.core.instance.exceptions;

/**
 * Вызов компонента, в том числе удалённого (через RMI), завершился ошибкой.
 */
public class RemoteInvocationException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The only constructor takes a cause, which carries the failure of the invoked call.
	 */
	public RemoteInvocationException(String message, Throwable cause) {
		super(message, cause);
	}

}
