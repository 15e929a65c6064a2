/*
 * No-op NPCLogger for tests: each of the six log overloads discards its arguments and returns null
 * instead of a map of log entries. Callers that read the returned map must therefore handle null.
 */
package org.zalranix.testing;

import java.util.Map;

import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.domain.Domain;
import org.zalranix.npc.core.loger.LogMapKeys;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.loger.NPCLogger;

public class LoggerImpl implements NPCLogger{

	/**
	 * Returns null, not an empty map.
	 */
	@Override
	public Map<LogMapKeys, Object> log(String loggerName, NPCComponentName cmpName, LogType type, String message,
			Domain domain, String description) {
		
		return null;
	}

	@Override
	public Map<LogMapKeys, Object> log(String loggerName, NPCComponentName cmp, LogType type, String message,
			Domain domain, String description, Throwable t) {
		
		return null;
	}

	@Override
	public Map<LogMapKeys, Object> log(NPCComponentName cmpName, LogType type, String message) {
		
		return null;
	}

	@Override
	public Map<LogMapKeys, Object> log(NPCComponentName cmpName, LogType type, String message, Throwable t) {
		
		return null;
	}

	@Override
	public Map<LogMapKeys, Object> log(String loggerName, NPCComponentName cmpName, LogType type, String message) {
		
		return null;
	}

	@Override
	public Map<LogMapKeys, Object> log(String loggerName, NPCComponentName cmpName, LogType type, String message,
			Throwable t) {
		
		return null;
	}

}
