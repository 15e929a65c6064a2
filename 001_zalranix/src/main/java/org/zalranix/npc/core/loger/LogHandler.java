package org.zalranix.npc.core.loger;

import java.util.Date;
import java.util.Map;

import org.hibernate.Session;

/**
 * Обработчик записей журнала домена: переводит дополнительные данные записи в XML и сохраняет
 * запись журнала в базе данных домена.
 */
public interface LogHandler {

	/**
	 * Сохраняет запись журнала в сессии.
	 * @param props дополнительные данные записи (ключ - значение)
	 * @param session сессия Hibernate, в которой сохраняется запись
	 * @param cmpName имя компонента-источника
	 * @param type код типа сообщения ({@link LogType#logTypeToInt(LogType)})
	 * @param instanceName имя контроллера
	 * @param logDate время записи
	 * @param message сообщение
	 * @param domainName имя домена
	 * @return сохраненная запись или null, если запись не сохранена
	 */
	public Object handle(Map<String, String> props, Session session, String cmpName, Integer type, String instanceName,
			Date logDate, String message, String domainName);

	/**
	 * @return дополнительные данные записи в виде XML
	 */
	public String toXML(Map<String, Object> props);
}
