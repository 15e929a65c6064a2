/*
 * Saves the common part of a log record through the given Hibernate session and turns extra record
 * data into a flat XML string. handle fills a BasicLog from its arguments and returns it, or
 * returns null if saving fails.
 */
package org.zalranix.npc.core.loger;

import java.util.Date;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.zalranix.npc.core.db.logging.BasicLog;

/**
 * Обработчик журнала базового домена: сохраняет общую часть записи ({@link BasicLog}). Обработчики
 * других доменов дополняют ее своими данными.
 */
public class BasicLogHandler implements LogHandler {

	public BasicLogHandler() {
		super();
	}

	@Override
	public Object handle(Map<String, String> props, Session session, String cmpName, Integer type, String instanceName,
			Date logDate, String message, String domainName) {
		BasicLog log = new BasicLog();
		log.setComponentName(cmpName);
		log.setType(type);
		log.setInstanceName(instanceName);
		log.setLogDate(logDate);
		log.setMessage(message);
		log.setDomainName(domainName);
		try {
			// A HibernateException is printed and swallowed; the null return is the only sign that
			// the record was not saved.
			session.save(log);
		} catch (HibernateException e) {
			e.printStackTrace();
			return null;
		}
		return log;
	}

	/**
	 * Каждое значение пишется элементом с именем своего ключа внутри &lt;root&gt;.
	 */
	@Override
	public String toXML(Map<String, Object> props) {
		StringBuffer sb = new StringBuffer();
		sb.append("<root>");
		for (Map.Entry<String, Object> entry : props.entrySet()) {
			sb.append("<").append(entry.getKey()).append(">");
			// String.valueOf turns a null value into the text "null". Example: {A=x<y} becomes
			// <root><A>x&lt;y</A></root>.
			sb.append(escapeXml(String.valueOf(entry.getValue())));
			sb.append("</").append(entry.getKey()).append(">");
		}
		sb.append("</root>");
		return sb.toString();
	}

	protected static String escapeXml(String s) {
		// The & is replaced first so that the & inside the later &lt; and &gt; is not escaped
		// again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
