package org.zalranix.npc.core.loger;

import java.util.Map;

import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.domain.Domain;

/**
 * Журнал контроллера. Каждый вызов строит запись журнала (карту по {@link LogMapKeys}),
 * передает ее в log4j и возвращает ее.
 */
public interface NPCLogger {

	/**
	 * The returned map is the record handed to log4j, so the caller sees exactly what was logged.
	 */
	public Map<LogMapKeys, Object> log(NPCComponentName cmpName, LogType logType, String message);

	public Map<LogMapKeys, Object> log(NPCComponentName cmpName, LogType logType, String message, Throwable t);

	/**
	 * @param loggerName имя логгера log4j (null - логгер по умолчанию)
	 */
	public Map<LogMapKeys, Object> log(String loggerName, NPCComponentName cmpName, LogType logType, String message);

	public Map<LogMapKeys, Object> log(String loggerName, NPCComponentName cmpName, LogType logType, String message,
			Throwable t);

	/**
	 * @param domain домен, к которому относится запись
	 * @param xml дополнительные данные записи, собранные {@link LogHandler#toXML(Map)} домена
	 */
	public Map<LogMapKeys, Object> log(String loggerName, NPCComponentName cmpName, LogType logType, String message,
			Domain domain, String xml);

	public Map<LogMapKeys, Object> log(String loggerName, NPCComponentName cmpName, LogType logType, String message,
			Domain domain, String xml, Throwable t);
}
