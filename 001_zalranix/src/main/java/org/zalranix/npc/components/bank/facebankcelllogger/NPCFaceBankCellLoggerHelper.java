/*
 * Base face component for the bank cell logger that holds the log file path, the logger name and
 * how many messages the viewer may show. It fixes the default position and size passed to the
 * superclass. Subclasses supply the logging and the view.
 */
package org.zalranix.npc.components.bank.facebankcelllogger;

import java.awt.Dimension;
import java.awt.Point;

import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.interfaces.bank.NPCBankCellLoggerHandler;

public abstract class NPCFaceBankCellLoggerHelper extends NPCAbstractFaceComponent implements 
																 NPCBankCellLoggerHandler {

	private static final long serialVersionUID = -4112028490767144986L;

	public static final String PROPERTY_LOG_FILE_PATH = "./log/FaceLogger/logger.log";
	public static final String PROPERTY_LOGGER_NAME = "Components";
	public static final Point PROPERTY_POSITION = new Point(10, 660);
	public static final Dimension PROPERTY_SIZE = new Dimension(890, 90);
	public static final Integer PROPERTY_LOG_MESSAGES_COUNT = new Integer(20);
	public static final Integer MINIMUM_LOG_MESSAGES_COUNT = new Integer(1);

	protected String logFilePath;
	protected String loggerName;
	protected Integer displayableMessagesCount;

	/**
	 * The geometry passed to super is the 10,660 position with an 890x90 size. A subclass may
	 * replace it afterwards.
	 */
	public NPCFaceBankCellLoggerHelper() {
		super(PROPERTY_POSITION.x, PROPERTY_POSITION.y, PROPERTY_SIZE.width,
				PROPERTY_SIZE.height);
		displayableMessagesCount = PROPERTY_LOG_MESSAGES_COUNT;
		logFilePath = PROPERTY_LOG_FILE_PATH;
		loggerName = PROPERTY_LOGGER_NAME;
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
	 * Clamps to at least MINIMUM_LOG_MESSAGES_COUNT, so 0 or -5 is stored as 1, while 20 stays 20.
	 */
	public void setDisplayableMessagesCount(Integer logMessagesCount) {
		logMessagesCount = Math
				.max(MINIMUM_LOG_MESSAGES_COUNT, logMessagesCount);
		this.displayableMessagesCount = logMessagesCount;
	}

}
