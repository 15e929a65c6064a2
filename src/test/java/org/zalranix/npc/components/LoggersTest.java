/*
 * Sends values and signals to loggers in a controller and reads back what they wrote. An appender
 * collects the log events, which are then reduced to one line each. MCHSLogger lines keep only
 * their last word, and WARN events on Components keep the MESSAGE entry of their map. The bank
 * head writer is checked against the database directly.
 */
package org.zalranix.npc.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Test;
import org.zalranix.npc.components.bankheadlogwriter.NPCBankHeadLogWriter;
import org.zalranix.npc.components.booleanvaluelogger.NPCBooleanLogger;
import org.zalranix.npc.components.dbmanager.NPCDBManager;
import org.zalranix.npc.components.doublevaluelogger.NPCDoubleLogger;
import org.zalranix.npc.components.floatvaluelogger.NPCFloatLogger;
import org.zalranix.npc.components.interfaces.DoubleValue;
import org.zalranix.npc.components.interfaces.FloatValue;
import org.zalranix.npc.components.interfaces.NumberListener;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.components.simplecomponentlogger.NPCSimpleComponentLogger;
import org.zalranix.npc.core.loger.LogMapKeys;

/**
 * Loggers in a controller: the boolean, double and float value loggers write the value they hold
 * to the MCHS log on a Log signal; the simple component logger writes its message for the state the
 * boolean logger hands it to the controller's log; the bank head log writer stores the card it got
 * in npcdata.LOG, which the controller's database manager has made, when its control comes on.
 */
public class LoggersTest {

	/**
	 * Collects the events from both loggers in arrival order; the expected list depends on that
	 * order.
	 */
	private final List<LoggingEvent> events = new ArrayList<LoggingEvent>();
	private final AppenderSkeleton appender = new AppenderSkeleton() {
		protected synchronized void append(LoggingEvent event) {
			events.add(event);
		}

		public boolean requiresLayout() {
			return false;
		}

		public void close() {
		}
	};
	private TestController controller;

	@After
	public void stop() throws Exception {
		// The loggers are global, so the appender is removed here; otherwise it would keep
		// collecting during later tests.
		Logger.getLogger("MCHSLogger").removeAppender(appender);
		Logger.getLogger("Components").removeAppender(appender);
		if (controller != null)
			controller.stop();
	}

	@Test
	public void valuesAndEventsAreLogged() throws Exception {
		Logger.getLogger("MCHSLogger").addAppender(appender);
		Logger.getLogger("Components").addAppender(appender);
		String url = System.getProperty("npc.hsqldb.url", "jdbc:hsqldb:hsql://127.0.0.1/npc");
		controller = new TestController("log")
				.service("DB", NPCDBManager.class, "ConnectionURL", url.replaceFirst("^jdbc:hsqldb:hsql://", ""))
				.component("Pump", NPCBooleanLogger.class, "Name", "Насос")
				.component("Pressure", NPCDoubleLogger.class, "Name", "Давление")
				.component("Level", NPCFloatLogger.class, "Name", "Уровень", "LogByTrue", "true")
				.component("Alarm", NPCSimpleComponentLogger.class, "StringTrue", "Насос включен", "CriticalTrue", "WARN")
				.component("Head", NPCBankHeadLogWriter.class, "ConnectionURL", url, "DbDriver", "org.hsqldb.jdbcDriver",
						"DbLogin", "sa", "DbPassword", "")
				.link("Pump", "OutS", "Alarm", "In", SensorListener.class)
				.start();

		// Pump's OutS feeds Alarm, so this one signal produces the WARN line "Насос включен" ahead
		// of Pump's own log line.
		controller.<SensorListener> get("Pump").onSensor("Sensor", true);
		controller.<SensorListener> get("Pump").onSensor("Log", true);
		controller.<DoubleValue> get("Pressure").setDoubleValue("Float", 2.5);
		controller.<SensorListener> get("Pressure").onSensor("Log", true);
		controller.<FloatValue> get("Level").setFloatValue("Float", 0.75f);
		// With LogByTrue set, the false Log signal writes nothing, so Level appears in the lines
		// only once.
		controller.<SensorListener> get("Level").onSensor("Log", false);
		controller.<SensorListener> get("Level").onSensor("Log", true);
		List<String> lines = new ArrayList<String>();
		for (LoggingEvent event : events) {
			if (event.getLoggerName().equals("MCHSLogger"))
				lines.add(event.getRenderedMessage().replaceFirst("^.* ", ""));
			else if (event.getLevel().equals(Level.WARN))
				lines.add((String) ((Map<?, ?>) event.getMessage()).get(LogMapKeys.MESSAGE));
		}
		// String.format uses the default locale, so the expected decimal separator matches the one
		// the loggers write.
		assertEquals("[Насос включен, Включено, " + String.format("%.1f", 2.5) + ", " + String.format("%.1f", 0.75f) + "]",
				lines.toString());

		// The database outlives the run, so nanoTime gives a card id that no earlier row holds.
		long card = System.nanoTime();
		controller.<NumberListener> get("Head").onNumber("InNumber", card);
		controller.<SensorListener> get("Head").onSensor("InControl", true);
		Connection connection = DriverManager.getConnection(url, "sa", "");
		PreparedStatement select = connection.prepareStatement("select MODIFICATIONDATE from npcdata.LOG where CARD_ID = ?");
		select.setLong(1, card);
		ResultSet row = select.executeQuery();
		assertTrue("the card is in the log", row.next());
		// A row is not enough; the writer must also have set its modification date.
		assertNotNull(row.getTimestamp(1));
		connection.close();
	}
}
