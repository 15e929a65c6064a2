package org.zalranix.npc.components.fbs.logger;

import java.awt.Color;
import java.awt.Component;

import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.fbs.FBSStatus;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

/**
 * Representation of an NPC Facade Logger (of Service FBSLogger) suitable
 * on Face Layer of NPC
 */
public class FBSSimpleLogger extends FBSLoggerHelper
{
    private static final long serialVersionUID = 1701243705722297324L;

    /** Format string used to format date in log messages */
    public static final String DATE_FORMAT_STRING = "dd.MM.yyyy HH:mm:ss.SSS";

    /** GUI for the Face Logger */
    protected FBSSimpleLoggerGUI gui;

    /**
     * Default constructor setting necessary parameters for the Logger
     */
    public FBSSimpleLogger()
    {
        super();
    }

    /**
     * Initializes new Face GUI Logger and sets its position, size and
     * number of displayable messages
     */
    @Override
    public void init() throws ServiceStatusChangeException, WrongCurrentServiceStatus
    {
        // GUI is created and configured before super.init() so that it exists once the component's
        // status changes.
        gui = new FBSSimpleLoggerGUI();
        gui.setLocation(getPositionX().intValue(), getPositionY().intValue());
        gui.setSize(getSizeWidth().intValue(), getSizeHeight().intValue());
        // The GUI may raise this value to the rows its current height can show, and to at least
        // one.
        gui.setDisplayableMessagesCount(displayableMessagesCount);
        super.init();
    }

    /**
     * Destroys GUI Logger
     */
    @Override
    public synchronized void destroy() throws WrongCurrentServiceStatus, ServiceStatusChangeException
    {
        // Dropping the GUI first makes later log calls no-ops and getComponent return null.
        gui = null;
        super.destroy();
    }

    /**
     * Gets custom component interface, invoked by the <I>Proxy Face</I>
     * when user wants to display downstream component. <I>Face Logger</I>
     * returns it's own GUI regardless of the link name
     * @param linkName link name of a component to display, not used
     * @return <I>FBSSimpleLoggerGUI</I> which displays log messages, or null if not initialized
     */
    public Component getComponent(String linkName)
    {
        return gui;
    }

    /**
     * Displays a message in the logger GUI
     * @param linkName link name, not used
     * @param cmpName name of the component that logs message
     * @param type type of the message
     * @param message the log message
     */
    public void log(String linkName, NPCComponentName cmpName, LogType type, String message)
    {
        // cmpName must not be null; the component name is read from it unconditionally.
        appendLogMessageToViewer(cmpName.getComponentName(), type, message, null);
    }

    /**
     * Displays a message in the logger GUI; the throwable object is not displayed
     * @param linkName link name, not used
     * @param cmpName name of the component that logs message
     * @param type type of the message
     * @param message the log message
     * @param t throwable object, not used
     */
    public void log(String linkName, NPCComponentName cmpName, LogType type, String message, Throwable t)
    {
        // The throwable is ignored; only the message text reaches the table.
        appendLogMessageToViewer(cmpName.getComponentName(), type, message, null);
    }

    /**
     * Displays a message in the logger GUI
     * @param linkName link name, not used
     * @param cmpName name of a component that is logged
     * @param type type of message
     * @param status <I>FBS</I> status of the events generating component
     * @param message message to be displayed
     */
    public void log(String linkName, String cmpName, LogType type, FBSStatus status, String message)
    {
        appendLogMessageToViewer(cmpName, type, message, status);
    }

    /**
     * Appends log message to the NPC Simple Logger GUI
     */
    private void appendLogMessageToViewer(String cmpName, LogType logType, String message,
        FBSStatus fbsStatus)
    {
        // Element order must match the table columns: descriptor, timestamp, component name,
        // message; the renderer assumes column 0 holds the EventDescriptor and column 3 the
        // message.
        Object[] messageEntries = new Object[4];
        messageEntries[0] = new EventDescriptor(logType, fbsStatus);
        // Formats only to whole seconds (e.g. 05.03.2010 14:07:09), so milliseconds in
        // DATE_FORMAT_STRING are not shown here.
        messageEntries[1] = String.format("%1$td.%1$tm.%1$tY %1$tH:%1$tM:%1$tS", Long.valueOf(System.currentTimeMillis()));
        messageEntries[2] = cmpName;
        messageEntries[3] = message;
        // Messages logged before init or after destroy are dropped silently rather than failing.
        if (gui != null) gui.appendMessage(messageEntries);
    }


    /**
     * Displays a message in the logger GUI; colors and the throwable object are not used
     * @param linkName link name, not used
     * @param cmpName name of the component that is logged
     * @param type see: <CODE>LogType</CODE> class
     * @param backGround background color, not used
     * @param foreGround foreground color, not used
     * @param message the log message.
     * @param t throwable object, not used
     * @see LogType
     */
    public void log(String linkName, NPCComponentName cmpName, LogType type, Color backGround, Color foreGround,
        String message, Throwable t)
        throws ComponentInvocationException, RemoteInvocationException, NoSuchComponentException
    {
        appendLogMessageToViewer(cmpName.getComponentName(), type, message, null);
    }
}
