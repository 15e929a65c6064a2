/*
 * Checked exception for a failed service status change; each constructor passes its cause, message
 * or both directly to Exception and adds no state.
 */
package org.zalranix.npc.core.utils;

/**
 * <p> Исключение изминения статуса сервиса</p>
 */
public class ServiceStatusChangeException extends Exception
{
	private static final long serialVersionUID = -5705928634370541460L;

	public ServiceStatusChangeException(Throwable cause)
	{
		super(cause);
	}

	public ServiceStatusChangeException(String message)
	{
		super(message);
	}

	public ServiceStatusChangeException(String message, Throwable throwable)
	{
		super(message, throwable);
	}
}
