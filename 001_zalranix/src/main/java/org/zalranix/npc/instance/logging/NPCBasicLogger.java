/*
 * Writes component log entries through log4j and, for some domains, also to a database. Every log
 * overload ends in the seven-argument log method. That method builds a map of the entry's fields
 * and sends it to the log4j logger named after the domain. If that logger is enabled for the
 * entry's level, it can also pass the entry to the domain's own log handler inside a Hibernate
 * session. A separate setup method attaches a file listener to the appenders that accept one and
 * sets the size limits of the "Components.File" rolling appender.
 */
package org.zalranix.npc.instance.logging;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.RollingFileAppender;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.components.interfaces.NPCLogFileListener;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.domain.Domain;
import org.zalranix.npc.core.domain.DomainStorage;
import org.zalranix.npc.core.loger.LogMapKeys;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.loger.NPCLogger;
import org.zalranix.npc.core.loger.appender.AppenderWithFileListeners;
import org.zalranix.npc.core.loger.appender.NPCRollingFileAppender;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class NPCBasicLogger implements NPCLogger {
	/**
	 * Name of the log4j logger used when the caller gives no domain name.
	 */
	private static final String DEFAULT_LOGGER = "Components";
	
	/**
	 * Менеджер базы данных контроллера (null - записи идут только в log4j).
	 */
	private final DBSerivceContainer dbService;
	
	public NPCBasicLogger() {
		this(null);
	}
	
	/**
	 * @param dbService менеджер базы данных контроллера: запись домена, зарегистрированного на
	 * контроллере, сохраняет в ней обработчик журнала домена
	 */
	public NPCBasicLogger(DBSerivceContainer dbService) {
		this.dbService = dbService;
	}

	/**
	 * Процедура настройки параметров для файла
	 * @param logFileListener - листнер для изменения файлов
	 * @param maximumFileSize - максимальный размер лог файла
	 * @param maximumSize - максимальный общий разер всех лог файлов
	 */
	public void setComponentsFileAppenderProperties( NPCLogFileListener logFileListener,Long maximumFileSize,Long maximumSize){
		Logger.getRootLogger().debug("Устанавливаем лог файл размером "+maximumFileSize+ " и общий размер "+maximumSize);
		// getCurrentLoggers does not include the root logger, so appenders attached only to the
		// root are not visited.
		final Enumeration loggers = LogManager.getCurrentLoggers();
		while(loggers.hasMoreElements()){
			Logger currentLogger = (Logger)loggers.nextElement();
			final Enumeration allAppenders = currentLogger.getAllAppenders();
			while(allAppenders.hasMoreElements()){
				Appender appender = (Appender) allAppenders.nextElement();
				if(appender instanceof AppenderWithFileListeners){
					AppenderWithFileListeners appenderListener = (AppenderWithFileListeners) appender;
					List<NPCLogFileListener> listeners = appenderListener.getListeners();
					//Проверяем если в объекте appender listener еще его нет то добавляем
					if(!listeners.contains(logFileListener)){
						appenderListener.addListener(logFileListener);
					}
				}

				// Для файлового аппендера компонентов
				// сетим настройки для файла
				if("Components.File".equalsIgnoreCase(appender.getName())){
					customiseComponentsAppender(maximumFileSize, maximumSize, appender);
				}
			}
		}
	}

	/**
	 * Nothing changes if either size is null or zero. Example: maximumFileSize 1024 and
	 * maximumSize 10240 give 10240/1024 = 10 backups and a file limit of 1024*1024 bytes, so
	 * maximumFileSize is taken in kilobytes. The division drops any remainder, so a total smaller
	 * than one file gives 0 backups.
	 */
	private void customiseComponentsAppender(Long maximumFileSize, Long maximumSize, Appender appender) {
		if(appender instanceof NPCRollingFileAppender
				&& maximumFileSize != null
				&& maximumSize != null
				&& !maximumFileSize.equals(0L)
				&& !maximumSize.equals(0L)){
			RollingFileAppender rAppender = (RollingFileAppender)appender;
			long maxBackupIndex = maximumSize/maximumFileSize;
			rAppender.setMaxBackupIndex((int)maxBackupIndex);
			rAppender.setMaximumFileSize(maximumFileSize*1024);
			Logger.getRootLogger().debug("Установили для аппендера "+appender+
					" лог файл размером "+maximumFileSize+
					" и количество "+maxBackupIndex);
		}
	}

	@Override
	public Map<LogMapKeys, Object> log(NPCComponentName cmpName,
			LogType logType, String message, Throwable t) {
		// The overloads without a Domain fill in the storage's default domain and no XML.
		return this.log(null, cmpName, logType, message, DomainStorage.getInstance().getDefaultDomain(), null, t);
	}

	@Override
	public Map<LogMapKeys, Object> log(NPCComponentName cmpName,
			LogType logType, String message) {
		return this.log(null, cmpName, logType, message, DomainStorage.getInstance().getDefaultDomain(), null, null);
	}
	
	@Override
	public Map<LogMapKeys, Object> log(String domainName,
			NPCComponentName cmpName, LogType logType, String message, Throwable t) {
		return this.log(domainName, cmpName, logType, message, DomainStorage.getInstance().getDefaultDomain(), null, t);
	}

	@Override
	public Map<LogMapKeys, Object> log(String domainName,
			NPCComponentName cmpName, LogType logType, String message) {
		return this.log(domainName, cmpName, logType, message, DomainStorage.getInstance().getDefaultDomain(), null, null);
	}
	
	@Override
	public Map<LogMapKeys, Object> log(String domainName, NPCComponentName cmpName,
			LogType logType, String message, Domain domain, String xml) {
		return this.log(domainName, cmpName, logType, message, domain, xml, null);
	}
	
	@Override
	public Map<LogMapKeys, Object> log(String domainName,
			NPCComponentName cmpName, LogType logType, String message,
			Domain domain, String xml, Throwable t) {
		Map<LogMapKeys, Object> logMap = new HashMap<>();
		logMap.put(LogMapKeys.MESSAGE, message);
		// The domain must not be null, because its name is read here. The DOMAIN value always
		// comes from this object, not from domainName.
		logMap.put(LogMapKeys.DOMAIN, domain.getName());
		// A null component name becomes a placeholder, so the map holds the string "null" for both
		// the instance and the component name.
		NPCComponentName name = cmpName != null?cmpName:new NPCComponentName("null","null","null"); 
		logMap.put(LogMapKeys.INSTANCENAME, name.getInstanceName());
		logMap.put(LogMapKeys.COMPONENTNAME, name.getComponentName());
		
		Timestamp date = new Timestamp(System.currentTimeMillis());
		logMap.put(LogMapKeys.LOGDATE, date);
		// The type is stored as an int; store later reads it back as an Integer.
		logMap.put(LogMapKeys.TYPE, LogType.logTypeToInt(logType));
		logMap.put(LogMapKeys.XML, xml);
		String loggerName = DEFAULT_LOGGER;
		// domainName only chooses the log4j logger. A null value sends the entry to "Components",
		// while the database entry still goes to the handler of the domain object.
		if(domainName != null){
			loggerName = domainName;
		}
		// Менеджер базы данных обслуживает домены, зарегистрированные на контроллере (базовый всегда),
		// и сохраняет те же записи, что пишет log4j.
		if (logInternal(loggerName, logType, logMap, t) && dbService != null && dbService.isAvailable() && DomainStorage.getInstance().getDomain(domain.getName()).equals(domain)) {
			store(domain, logMap);
		}
		return logMap;
	}

	/**
	 * Сохраняет запись в базе данных обработчиком журнала ее домена; дополнительные данные
	 * обработчик получает из XML записи (ключ - имя элемента).
	 */
	private void store(Domain domain, Map<LogMapKeys, Object> logMap) {
		// Stays empty when the entry has no XML.
		Map<String, String> props = new HashMap<>();
		try {
			if (logMap.get(LogMapKeys.XML) != null) {
				// Each child node of the root element becomes one entry, keyed by node name, with
				// its text content as the value. For example, <r><a>1</a><b>2</b></r> gives {a=1,
				// b=2}. Whitespace between elements becomes "#text" nodes, and a repeated element
				// name keeps only the last value.
				NodeList values = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new InputSource(new StringReader((String) logMap.get(LogMapKeys.XML)))).getDocumentElement().getChildNodes();
				for (int i = 0; i < values.getLength(); i++)
					props.put(values.item(i).getNodeName(), values.item(i).getTextContent());
			}
			// One session is opened for each entry and closed in the finally block, even if the
			// handler throws.
			Session session = dbService.openSession();
			try {
				domain.getLogHandler().handle(props, session, (String) logMap.get(LogMapKeys.COMPONENTNAME), (Integer) logMap.get(LogMapKeys.TYPE),
						(String) logMap.get(LogMapKeys.INSTANCENAME), (Date) logMap.get(LogMapKeys.LOGDATE), (String) logMap.get(LogMapKeys.MESSAGE), domain.getName());
			} finally {
				dbService.closeSession(session);
			}
		} catch (ParserConfigurationException | SAXException | IOException | HibernateException e) {
			// Parser and Hibernate failures are written to the root logger and swallowed, so log
			// still returns the map. Other runtime exceptions from the handler propagate.
			Logger.getRootLogger().error("Запись журнала не сохранена в базе данных: " + logMap, e);
		}
	}

	/**
	 * The domainName parameter holds the logger name chosen by log, which may be "Components".
	 */
	private boolean logInternal(String domainName, LogType logType,
			Map<LogMapKeys, Object> logMap, Throwable exception) {
		Logger logger = Logger.getLogger(domainName);
		Level level = null;
		switch (logType) {
			case WARN:
				level = Level.WARN;
				break;
			case ERROR:
				level = Level.ERROR;
				break;
			case LOG:
				// LOG, and any type not listed, maps to INFO.
				level = Level.INFO;
				break;
			case DEBUG:
				level = Level.DEBUG;
				break;
			case FATAL:
				level = Level.FATAL;
				break;
			default:
				level = Level.INFO;
		}
		// The entry map itself is the log4j message object.
		logger.log(level, logMap,exception);
		// The level check runs after logging and only tells the caller whether this logger passes
		// the level. It ties database storage to the same entries that log4j accepts.
		return logger.isEnabledFor(level);
	}
}
