package org.zalranix.npc.core;

import java.io.Serializable;

/**
 * Правило адаптера сообщений: текст сообщения, имя компонента и значение переменной, которые
 * соответствуют друг другу.
 */
public class MessageAdapterEvent implements Serializable {

	private static final long serialVersionUID = -1823507437409514473L;

	private String message;
	private String componentName;
	private String variable;

	public MessageAdapterEvent(String message, String componentName, String variable) {
		this.message = message;
		this.componentName = componentName;
		this.variable = variable;
	}

	public String getMessage() {
		return message;
	}

	public String getComponentName() {
		return componentName;
	}

	public String getVariable() {
		return variable;
	}
}
