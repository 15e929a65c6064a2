package org.zalranix.npc.core.loger;

/**
 * Ключи карты записи журнала, которую {@link NPCLogger} передает в log4j как сообщение;
 * {@link org.zalranix.npc.core.loger.layout.MapLayout} выводит значения по их именам (%k{TYPE}).
 */
public enum LogMapKeys {
	/**
	 * Layout patterns refer to these names, so renaming a constant breaks configured patterns.
	 */
	MESSAGE, DOMAIN, INSTANCENAME, COMPONENTNAME, LOGDATE, TYPE, XML
}
