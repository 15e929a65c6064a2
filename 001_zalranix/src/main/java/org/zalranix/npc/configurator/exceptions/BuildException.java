/*
 * Checked exception for a failed build of the controller configuration, with a message and
 * optionally the underlying cause.
 */
package org.zalranix.npc.configurator.exceptions;

/**
 * Ошибка сборки конфигурации контроллеров.
 */
public class BuildException extends Exception {

	private static final long serialVersionUID = 4810315641255413811L;

	public BuildException(String message) {
		super(message);
	}

	public BuildException(String message, Throwable cause) {
		super(message, cause);
	}
}
