/*
 * Abstract face component that holds its logger settings: the log file path, the logger name and
 * how many messages to display. These start from the class constants and can be changed through
 * the setters. The constructor fixes the component's position and size from PROPERTY_POSITION and
 * PROPERTY_SIZE.
 */
package org.zalranix.npc.faces.helper;

import java.awt.Dimension;
import java.awt.Point;

import org.zalranix.npc.components.interfaces.NPCSimpleLoggerHandler;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;

public abstract class NPCFaceSimpleLoggerHelper extends
		NPCAbstractFaceComponent implements NPCSimpleLoggerHandler {

	private static final long serialVersionUID = -5476451988361086226L;
	
	public static final String PROPERTY_LOG_FILE_PATH = "./log/FaceLogger/logger.log";
	public static final String PROPERTY_LOGGER_NAME = "FaceLogger";
	public static final Point PROPERTY_POSITION = new Point(10,660);
	public static final Dimension PROPERTY_SIZE = new Dimension(890, 90);
	
	public static final Integer PROPERTY_LOG_MESSAGES_COUNT = new Integer(20);
	public static final Integer MINIMUM_LOG_MESSAGES_COUNT = new Integer(1);
	
	protected String logFilePath;
	protected String loggerName;
	protected Integer displayableMessagesCount;

	public NPCFaceSimpleLoggerHelper() {
		super(PROPERTY_POSITION.x, PROPERTY_POSITION.y, PROPERTY_SIZE.width, PROPERTY_SIZE.height);
		this.displayableMessagesCount = PROPERTY_LOG_MESSAGES_COUNT;
		this.logFilePath = PROPERTY_LOG_FILE_PATH;
		this.loggerName = PROPERTY_LOGGER_NAME;
	}

	public String getLogFilePath() {
		return logFilePath;
	}

	public void setLogFilePath(String logFilePath) {
		this.logFilePath = logFilePath;
	}

	public String getLoggerName() {
		return loggerName;
	}

	public void setLoggerName(String loggerName) {
		this.loggerName = loggerName;
	}

	public Integer getDisplayableMessagesCount() {
		return displayableMessagesCount;
	}

	/**
	 * Clamps the count to at least MINIMUM_LOG_MESSAGES_COUNT, so 0 or -5 becomes 1 and 20 stays
	 * 20. Both Integers are unboxed for Math.max and the result is boxed again.
	 */
	public void setDisplayableMessagesCount(Integer logMessagesCount) {
		logMessagesCount = Math.max(MINIMUM_LOG_MESSAGES_COUNT,
				logMessagesCount);
		this.displayableMessagesCount = logMessagesCount;
	}

}
