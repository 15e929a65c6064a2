package org.zalranix.npc.core.loger;

import static org.zalranix.npc.core.utils.ContourZoneStatusColor.COLOR_BLACK;
import static org.zalranix.npc.core.utils.ContourZoneStatusColor.COLOR_GRAY;
import static org.zalranix.npc.core.utils.ContourZoneStatusColor.COLOR_RED;
import static org.zalranix.npc.core.utils.ContourZoneStatusColor.COLOR_WHITE;
import static org.zalranix.npc.core.utils.ContourZoneStatusColor.COLOR_YELLOW;

import java.awt.Color;

/**
 * Тип (уровень) сообщения журнала. Код типа пишется в журнал под ключом {@link LogMapKeys#TYPE}
 * и растет со значимостью сообщения; имя типа показывают просмотрщики журнала.
 */
public enum LogType {
	/**
	 * Declaration order is not severity: ERROR has ordinal 1 but code 3. Compare severities by
	 * logTypeToInt, never by ordinal or compareTo.
	 */
	WARN(2, "Предупреждение", COLOR_YELLOW, COLOR_BLACK),
	ERROR(3, "Ошибка", COLOR_RED, COLOR_WHITE),
	LOG(1, "Сообщение", COLOR_WHITE, COLOR_BLACK),
	DEBUG(0, "Отладка", COLOR_GRAY, COLOR_BLACK),
	FATAL(4, "Критическая ошибка", COLOR_RED, COLOR_WHITE);

	/**
	 * Codes must stay unique, since toLogType returns the first constant with a matching code.
	 */
	private final int code;
	private final String typeName;
	private final Color typeColor;
	private final Color textColor;

	private LogType(int code, String typeName, Color typeColor, Color textColor) {
		this.code = code;
		this.typeName = typeName;
		this.typeColor = typeColor;
		this.textColor = textColor;
	}

	/**
	 * @return имя типа для показа пользователю
	 */
	public String getTypeName() {
		return typeName;
	}

	/**
	 * @return цвет фона строки журнала с сообщением этого типа
	 */
	public Color getTypeColor() {
		return typeColor;
	}

	/**
	 * @return цвет текста строки журнала с сообщением этого типа
	 */
	public Color getTextColor() {
		return textColor;
	}

	/**
	 * @return код типа, который пишется в журнал
	 */
	public static int logTypeToInt(LogType logType) {
		// logType must not be null.
		return logType.code;
	}

	/**
	 * Тип по коду, записанному в журнал.
	 * @param value код типа строкой, например "3"
	 * @return тип или null, если код неизвестен
	 */
	public static LogType toLogType(String value) {
		try {
			// value must not be null. Surrounding blanks are ignored, so " 3 " gives ERROR, while
			// "7" or "x" gives null.
			int code = Integer.parseInt(value.trim());
			for (LogType logType : values()) {
				if (logType.code == code)
					return logType;
			}
		} catch (NumberFormatException e) {
			// не код типа
		}
		return null;
	}

	/**
	 * Тип по имени, которое возвращает {@link #getTypeName()}.
	 * @return тип или null, если имя неизвестно
	 */
	public static LogType nameToLogType(String name) {
		for (LogType logType : values()) {
			// Exact, case-sensitive match on the display name; a null name gives null.
			if (logType.typeName.equals(name))
				return logType;
		}
		return null;
	}
}
