package org.zalranix.npc.components.fbs.logger;

import java.awt.Dimension;
import java.awt.Point;

import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.fbs.interfaces.NPCFBSLoggerHandler;

/**
 * Class that collects common variables and definitions used in the implementation layer
 * of the FBS Logger service.<BR>
 * In order to write new FBS Logger service component should be derived from this class.
 */
public abstract class FBSLoggerHelper extends NPCAbstractFaceComponent implements NPCFBSLoggerHandler
{
    private static final long serialVersionUID = -6553498946667207962L;

    /**
     * Path to the log file if Logger Component decides to store messages
     */
    public static final String PROPERTY_LOG_FILE_PATH = "./log/FaceLogger/logger.log";

    /**
     * Default name of the Logger Component if not specified in the instance configuration
     */
    public static final String PROPERTY_LOGGER_NAME = "Components";

    /**
     * Default position of the Logger Components GUI if not specified in the instance configuration
     */
    public static final Point PROPERTY_POSITION = new Point(10, 660);

    /**
     * Default size of the Logger Components GUI if not specified in the instance configuration
     */
    public static final Dimension PROPERTY_SIZE = new Dimension(890, 90);

    /**
     * Default number of messages that may be displayable in Logger Components GUI if not specified in the instance configuration
     */
    public static final Integer PROPERTY_LOG_MESSAGES_COUNT = new Integer(20);

    /**
     * Minimum number of messages that may be displayable in Logger Components GUI
     */
    public static final Integer MINIMUM_LOG_MESSAGES_COUNT = new Integer(1);

    /** Path to the log file in which messages are saved */
    protected String logFilePath;

    /** Name of the logger */
    protected String loggerName;

    /** The number of the Logger Components messages that are displayable in the GUI */
    protected Integer displayableMessagesCount;

    /**
     * Default constructor setting default position, size, log file path,
     * logger name and displayable messages count
     */
    public FBSLoggerHelper()
    {
        // Position and size come from the shared defaults, so every instance starts at (10, 660)
        // with size 890 x 90 until the instance configuration overrides them.
        super(PROPERTY_POSITION.x, PROPERTY_POSITION.y, PROPERTY_SIZE.width, PROPERTY_SIZE.height);
        // The Integer constant is shared by reference; this is harmless because Integer is
        // immutable.
        displayableMessagesCount = PROPERTY_LOG_MESSAGES_COUNT;
        // Static constants read through this; the value is the same as the class-qualified
        // constant.
        logFilePath = this.PROPERTY_LOG_FILE_PATH;
        loggerName = this.PROPERTY_LOGGER_NAME;
    }

    /**
     * Gets the path of file in which the Logger is logged
     * @return path of a log file
     */
    public String getLogFilePath()
    {
        return logFilePath;
    }

    /**
     * Sets path of the file to which components messages are stored
     * @param logFilePath file path or null if messages are not stored in file
     */
    public void setLogFilePath(String logFilePath)
    {
        this.logFilePath = logFilePath;
    }

    /**
     * Gets name of the current Logger instance
     * @return Current Logger instance name
     */
    public String getLoggerName()
    {
        return loggerName;
    }

    /**
     * Sets name of current Logger instance.
     */
    public void setLoggerName(String loggerName)
    {
        this.loggerName = loggerName;
    }

    /**
     * Gets maximum number of messages displayed by Logger GUI component
     */
    public Integer getDisplayableMessagesCount()
    {
        return displayableMessagesCount;
    }

    /**
     * Sets number of messages which may be displayed in the Logger GUI component
     * (Logger GUI may be able to display only few messages at once)
     * @param logMessagesCount minimal number of messages to display
     */
    public void setDisplayableMessagesCount(Integer logMessagesCount)
    {
        // Values below the minimum are raised to it, e.g. 0 or -5 become 1; a null argument throws
        // NullPointerException on unboxing.
        logMessagesCount = Math.max(MINIMUM_LOG_MESSAGES_COUNT.intValue(), logMessagesCount.intValue());
        this.displayableMessagesCount = logMessagesCount;
    }
}
