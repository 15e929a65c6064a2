package org.zalranix.npc.components.fbs.logger;

import org.zalranix.npc.core.fbs.FBSStatus;
import org.zalranix.npc.core.loger.LogType;

/**
 * Value stored in column 0 of each logger row; the renderer reads it for every cell of that row to
 * choose the icon and, for the message column, the status colors.
 */
public class EventDescriptor
{
    private LogType logType;
    private FBSStatus status;

    /**
     * Creates new instance of this helper
     * @param logType type of log whitch describes event (log, info,...)
     * @param status status of the logged components or null if not needed
     */
    public EventDescriptor(LogType logType, FBSStatus status)
    {
        this.logType = logType;
        this.status = status;
    }

    public LogType getLogType()
    {
        return logType;
    }

    public void setLogType(LogType logType)
    {
        this.logType = logType;
    }

    public FBSStatus getStatus()
    {
        return status;
    }

    public void setStatus(FBSStatus status)
    {
        this.status = status;
    }
}
