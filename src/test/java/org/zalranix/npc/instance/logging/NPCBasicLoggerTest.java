/*
 * Checks what the basic logger produces on the Components log4j logger: the map record it returns,
 * the level of each event, and the line MapLayout writes, which LogMessageParser reads back. Two
 * appenders are attached before each test and removed after it. One writes formatted lines into a
 * StringWriter and the other collects raw events. Additivity is off in between, so entries reach
 * only these two appenders.
 */
package org.zalranix.npc.instance.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.WriterAppender;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.gui.LogMessageParser;
import org.zalranix.npc.core.loger.LogMapKeys;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.loger.layout.MapLayout;

public class NPCBasicLoggerTest {

	/**
	 * NPCBasicLogger's entries must arrive on this logger name for the appenders to see them.
	 */
	private final Logger components = Logger.getLogger("Components");
	private final StringWriter file = new StringWriter();
	private final List<LoggingEvent> events = new ArrayList<LoggingEvent>();
	private WriterAppender fileAppender;
	private AppenderSkeleton eventAppender;

	@Before
	public void attach() {
		// the face logger's file line: the type goes in as its code, the viewer shows its name
		fileAppender = new WriterAppender(new MapLayout(
				"!LOG $date=%d{dd.MM.yyyy HH:mm:ss.SSS}~ $type=%k{TYPE}~ $invoker=%k{COMPONENTNAME}~ $message=%k{MESSAGE}~%n"), file);
		eventAppender = new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				events.add(event);
			}
			public boolean requiresLayout() {
				return false;
			}
			public void close() {
			}
		};
		components.addAppender(fileAppender);
		components.addAppender(eventAppender);
		// With additivity on, entries would also go to the root logger's appenders.
		components.setAdditivity(false);
	}

	@After
	public void detach() {
		components.removeAppender(fileAppender);
		components.removeAppender(eventAppender);
		// Restores the default so later tests log as usual.
		components.setAdditivity(true);
	}

	/** A component's entry becomes a map record at its log4j level, and the log viewer reads its type back. */
	@Test
	public void entryIsWrittenAndReadBackByType() {
		NPCComponentName door = new NPCComponentName("BASIC", "npc1", "door");
		// ERROR is logged at log4j ERROR and LOG at INFO, and the record's TYPE holds the type's
		// int code.
		Map<LogMapKeys, Object> record = new NPCBasicLogger().log(door, LogType.ERROR, "Дверь открыта");
		new NPCBasicLogger().log(door, LogType.LOG, "Дверь закрыта");

		assertEquals("BASIC", record.get(LogMapKeys.DOMAIN));
		assertEquals("npc1", record.get(LogMapKeys.INSTANCENAME));
		assertEquals(LogType.logTypeToInt(LogType.ERROR), record.get(LogMapKeys.TYPE));
		assertEquals(Level.ERROR, events.get(0).getLevel());
		assertEquals(Level.INFO, events.get(1).getLevel());

		String[] lines = file.toString().split("\r?\n");
		Map<String, String> error = new LogMessageParser(lines[0]).parse();
		Map<String, String> info = new LogMessageParser(lines[1]).parse();
		assertEquals("door", error.get("$invoker"));
		assertEquals("Дверь открыта", error.get("$message"));
		// The parser returns the type as text, and nameToLogType turns that text back into the
		// type.
		assertEquals(LogType.ERROR, LogType.nameToLogType(error.get("$type")));
		assertEquals(LogType.LOG, LogType.nameToLogType(info.get("$type")));
	}

	/** A type code that is no log type is shown as it is, and the line is still read. */
	@Test
	public void unknownTypeCodeIsKept() {
		// E is not a log type, so nameToLogType gives null while the raw text stays in the parsed
		// map.
		Map<String, String> line = new LogMessageParser("!LOG $date=01.02.2024 10:00:00.000~ $type=E~ $invoker=door~ $message=m~").parse();
		assertEquals("E", line.get("$type"));
		assertNull(LogType.nameToLogType(line.get("$type")));
	}

	/** A message holding the layout's own marker is written once. */
	@Test(timeout = 10000)
	public void messageWithTheKeyMarkerIsWrittenOnce() {
		Map<LogMapKeys, Object> record = Collections.<LogMapKeys, Object> singletonMap(LogMapKeys.MESSAGE, "Скидка 10%k");
		String line = new MapLayout("$message=%k{MESSAGE}~").format(new LoggingEvent(null, components, Level.INFO, record, null));
		// The marker inside the message comes out with its percent sign doubled, and it appears
		// once.
		assertEquals("$message=Скидка 10%%k~", line);
	}
}
