package org.zalranix.npc.configurator.engine.data;

import java.util.Map;

import org.zalranix.npc.core.loger.LogMapKeys;

/**
 * Данные отладки
 */
public class NPCDebugData {
	/**
	 * Fields are typed Object because values come untyped from the log map. Any of them is null
	 * when its key is absent.
	 */
	Object instanceName;
	Object componentName;
	Object logDate;
	Object message;
	Object msgImportance;

	Object msgFormat;
	
	/**
	 * debugInfo must not be null. A missing key leaves the matching field null.
	 */
	public NPCDebugData(Map<LogMapKeys,Object> debugInfo){
		setInstanceName(debugInfo.get(LogMapKeys.INSTANCENAME));
		setComponentName(debugInfo.get(LogMapKeys.COMPONENTNAME));
		setLogDate(debugInfo.get(LogMapKeys.LOGDATE));
		setMessage(debugInfo.get(LogMapKeys.MESSAGE));
		// Importance is read from the TYPE key.
		setMsgImportance(debugInfo.get(LogMapKeys.TYPE));
		// The format is read from the DOMAIN key.
		setMsgFormat(debugInfo.get(LogMapKeys.DOMAIN));
	}
	
	/**
	 * Дата лога
	 * @return
	 */
	public Object getLogDate() {
		return logDate;
	}

	/**
	 * Дата лога
	 * @param logDate
	 */
	public void setLogDate(Object logDate) {
		this.logDate = logDate;
	}

	/**
	 * Формат
	 * @return
	 */
	public Object getMsgFormat() {
		return msgFormat;
	}

	/**
	 * Формат
	 * @param msgFormat
	 */
	public void setMsgFormat(Object msgFormat) {
		this.msgFormat = msgFormat;
	}

	/**
	 * Значимость
	 * @return
	 */
	public Object getMsgImportance() {
		return msgImportance;
	}

	/**
	 * Значимость
	 * @param msgImportance
	 */
	public void setMsgImportance(Object msgImportance) {
		this.msgImportance = msgImportance;
	}

	/**
	 * Имя компонента
	 * @return
	 */
	public Object getComponentName() {
		return componentName;
	}

	/**
	 * Имя компонента
	 * @param componentName
	 */
	public void setComponentName(Object componentName) {
		this.componentName = componentName;
	}

	/**
	 * Информация об отладке
	 * @return
	 */
	public Object getMessage() {
		return message;
	}

	/**
	 * Информация об отладке
	 * @param debugMessage
	 */
	public void setMessage(Object debugMessage) {
		this.message = debugMessage;
	}

	/**
	 * Имя экземпляра
	 * @return
	 */
	public Object getInstanceName() {
		return instanceName;
	}

	/**
	 * Имя экземпляра
	 * @param instanceName
	 */
	public void setInstanceName(Object instanceName) {
		this.instanceName = instanceName;
	}
}
