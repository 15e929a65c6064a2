/*
 * Stands in for an NPCLogger when nothing should be logged: every overload ignores all its
 * arguments, writes nothing and returns null instead of a map keyed by LogMapKeys, so callers that
 * read the result must cope with null.
 */
package org.zalranix.npc.components.ass.onereaderdoor;

import java.util.Map;

import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.domain.Domain;
import org.zalranix.npc.core.loger.LogMapKeys;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.loger.NPCLogger;

public final class NPCLoggerMock implements NPCLogger {

	/**
	 * The overloads without a logger name also drop the message and any Throwable.
	 */
	@Override
	public Map<LogMapKeys, Object> log(final NPCComponentName cmpName, final LogType type, final String message) {

		return null;
	}

	@Override
	public Map<LogMapKeys, Object> log(final NPCComponentName cmpName, final LogType type, final String message, final Throwable t) {

		return null;
	}

	@Override
	public Map<LogMapKeys, Object> log(final String loggerName, final NPCComponentName cmpName, final LogType type, final String message) {

		return null;
	}

	@Override
	public Map<LogMapKeys, Object> log(final String loggerName, final NPCComponentName cmpName, final LogType type, final String message,
			final Throwable t) {

		return null;
	}

	@Override
	public Map<LogMapKeys, Object> log(final String loggerName, final NPCComponentName cmpName, final LogType type, final String message,
			final Domain domain, final String devinceName) {

		return null;
	}

	/**
	 * The fullest overload, with domain, device name and exception, behaves the same way, with no
	 * side effects.
	 */
	@Override
	public Map<LogMapKeys, Object> log(final String loggerName, final NPCComponentName cmp, final LogType type, final String message,
			final Domain domain, final String devinceName, final Throwable ex) {

		return null;
	}

}
