/*
 * Checked exception raised when two versions of a component class are incompatible; it keeps both
 * class components and the description so a handler can report which pair clashed.
 */
package org.zalranix.npc.configurator.exceptions;

import org.zalranix.npc.configurator.data.ClassComponent;

/**
 * Версии класса компонента несовместимы: старшую версию нельзя поставить вместо младшей.
 */
public class NPCCompareVersionException extends Exception {

	private static final long serialVersionUID = 7745026830316652591L;

	/** Класс компонента старшей версии */
	private final ClassComponent upperVersionClassComponent;

	/** Класс компонента младшей версии */
	private final ClassComponent lowerVersionClassComponent;

	/** Описание несовместимости */
	private final String description;

	public NPCCompareVersionException(ClassComponent upperVersionClassComponent, ClassComponent lowerVersionClassComponent, String description) {
		super(description);
		this.upperVersionClassComponent = upperVersionClassComponent;
		this.lowerVersionClassComponent = lowerVersionClassComponent;
		// The description is stored in its own field and also passed to the superclass as the
		// message, so getDescription and getMessage return the same text.
		this.description = description;
	}

	public ClassComponent getUpperVersionClassComponent() {
		return upperVersionClassComponent;
	}

	public ClassComponent getLowerVersionClassComponent() {
		return lowerVersionClassComponent;
	}

	public String getDescription() {
		return description;
	}
}
