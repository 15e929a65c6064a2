package org.zalranix.npc.core.instance.exceptions;

/**
 * Сервер контроллера (RMI) не удалось запустить или остановить.
 */
public class InstanceServerStartException extends Exception {

	private static final long serialVersionUID = 1L;

	public InstanceServerStartException(String message) {
		super(message);
	}

	/**
	 * Keeps the RMI or other underlying failure available through getCause.
	 */
	public InstanceServerStartException(String message, Throwable cause) {
		super(message, cause);
	}

}
