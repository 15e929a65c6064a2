package org.zalranix.npc.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Настройки адаптера сообщений, которые хранятся сериализованными в ресурсе компонента: правила
 * для входящих сообщений (сообщение - значение компоненту) и для исходящих (значение от
 * компонента - сообщение).
 */
public class MessageAdapterProperties implements Serializable {

	private static final long serialVersionUID = 2968740158384390117L;

	private List<MessageAdapterEvent> inMessageProperties = new ArrayList<MessageAdapterEvent>();
	private List<MessageAdapterEvent> outMessageProperties = new ArrayList<MessageAdapterEvent>();

	public List<MessageAdapterEvent> getInMessageProperties() {
		return inMessageProperties;
	}

	public List<MessageAdapterEvent> getOutMessageProperties() {
		return outMessageProperties;
	}
}
