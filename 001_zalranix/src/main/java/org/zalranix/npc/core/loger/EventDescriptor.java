package org.zalranix.npc.core.loger;

import java.awt.Color;

/**
 * Описание строки журнала на экране: тип сообщения и цвета строки. Цвет null означает цвет
 * типа сообщения.
 */
public class EventDescriptor {

	private LogType logType;
	private Color backGround;
	private Color foreGround;

	/**
	 * Either color may be null and is then taken from logType, so logType must be set whenever a
	 * color is left null.
	 */
	public EventDescriptor(LogType logType, Color backGround, Color foreGround) {
		this.logType = logType;
		this.backGround = backGround;
		this.foreGround = foreGround;
	}

	public LogType getLogType() {
		return logType;
	}

	public Color getBackGround() {
		return backGround;
	}

	public Color getForeGround() {
		return foreGround;
	}
}
