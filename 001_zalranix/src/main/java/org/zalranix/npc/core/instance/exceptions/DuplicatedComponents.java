package org.zalranix.npc.core.instance.exceptions;

/**
 * Компонент или сервис с таким именем уже зарегистрирован.
 */
public class DuplicatedComponents extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked, so every registering caller must handle or declare a duplicate name.
	 */
	public DuplicatedComponents(String message) {
		super(message);
	}

}
