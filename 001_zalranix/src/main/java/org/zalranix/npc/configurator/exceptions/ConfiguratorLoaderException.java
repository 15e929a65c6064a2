/*
 * Checked exception for a failure to load a configurator project from a file; the two-argument
 * form keeps the underlying cause for the stack trace.
 */
package org.zalranix.npc.configurator.exceptions;

/**
 * Ошибка загрузки конфигуратора (проекта) из файла.
 */
public class ConfiguratorLoaderException extends Exception {

	private static final long serialVersionUID = 2953460137764170532L;

	public ConfiguratorLoaderException(String message) {
		super(message);
	}

	public ConfiguratorLoaderException(String message, Throwable cause) {
		super(message, cause);
	}
}
