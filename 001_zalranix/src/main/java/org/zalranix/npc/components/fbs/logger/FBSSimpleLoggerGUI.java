package org.zalranix.npc.components.fbs.logger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.zalranix.npc.core.gui.Table;
import org.zalranix.util.NPCLang;

/**
 * This class represents simple but effective GUI for the NPC Face FBS Logger
 * and may be also used in other NPC applications.<BR>
 * It implements a <CODE>JPanel</CODE> with table component<BR>
 * Table is not editable by the user<BR>
 * Every message is in one line. Columns are:
 * <UL>
 *  <LI> type of message info/warning/error + description for the image icon,
 *  <LI> timestamp of the message: date + hour with minutes and seconds - format <I>DD.MM.YYYY HH:MM:SS</I>
 *  <LI> name of parent component that sent message
 * </UL>
 */
public class FBSSimpleLoggerGUI extends JPanel
{
    private static final long serialVersionUID = 1631062467505764775L;

    /**
     * Number of the column that displays type of the log messages (icons);
     */
    private static final int LOG_TYPE_COLUMN_NUM = 0;

    public static final int SIZE_MINIMUM_WIDTH = 200;
    public static final int SIZE_MINIMUM_HEIGHT = 90;

    /** The Logger Components messages that are displayable in the GUI */
    public static final int DISPLAYABLE_MESSAGES_COUNT = FBSLoggerHelper.PROPERTY_LOG_MESSAGES_COUNT.intValue();

    /** Minimum number of visible messages in Logger Components GUI */
    public static final int MINIMUM_DISP_MESSAGES_COUNT = FBSLoggerHelper.MINIMUM_LOG_MESSAGES_COUNT.intValue();

    /** Image file for the log viewer */
    public static final String IMAGE_LOG_VIEWER = "/org/zalranix/npc/resources/LogViewer.gif";

    /** Default image file for this panel */
    public static final String IMAGE_LOGO = "/org/zalranix/npc/resources/Logo.gif";

    /** Fixed columns' width for the logger table */
    public static final int COLUMN_FIXED_WIDTH = 120;

    /** Scroll pane holding the messages table */
    protected JScrollPane loggerScrollPane;

    /** Messages <CODE>JTable</CODE> used to display log messages, having icon column */
    protected JTable loggerTable;

    /** Table model of a widget component */
    protected DefaultTableModel loggerTableModel;

    /** The number of the Logger Components messages that are displayable in the GUI */
    protected int displayableMessagesCount;

    /**
     * Lock for changes in displayed list.
     * Will be used for thread safe table modifications (when inserting row to table)
     */
    protected Object lock;

    /**
     * Default, parameterless constructor creates new <I>FBS Logger GUI</I> instance
     */
    public FBSSimpleLoggerGUI()
    {
        super();
        lock = new Object();                                                           /* intialize lock */
        displayableMessagesCount = DISPLAYABLE_MESSAGES_COUNT;                         /* set number of displayable messages */

        loggerTableModel = new DefaultTableModel(NPCLang.TABLE_HEADER_LOG, 0);
        loggerTable = new JTable(loggerTableModel);
        // A null default editor for Object makes cells not editable by the user.
        loggerTable.setDefaultEditor(Object.class, null);                       /* table is not editable */
        loggerTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        TableColumnModel loggerColumnModel = loggerTable.getColumnModel();
        loggerTable.setDefaultRenderer(Object.class, new LoggerRenderer(LOG_TYPE_COLUMN_NUM));

        // fix columns' widths except for the last one; column #0 with icon is narrow and not resizable,
        // other columns are no smaller than 20pix
        TableColumn col;
        // The last column is left out so it takes the remaining width.
        for (int i = 0; i < loggerTable.getColumnCount() - 1; i++)
        {
            col = loggerColumnModel.getColumn(i);
            if (i != LOG_TYPE_COLUMN_NUM)
            {
                Table.fixColumn(col, COLUMN_FIXED_WIDTH);
                col.setMaxWidth(COLUMN_FIXED_WIDTH*4);
                col.setMinWidth(20);
            }
            else
            {
                // Icon column is narrow and kept fixed in width.
                Table.fixColumn(col, 23);
                col.setResizable(false);
            }
        }

        loggerScrollPane = new JScrollPane();
        loggerScrollPane.getViewport().add(loggerTable);

        Dimension dim = new Dimension(SIZE_MINIMUM_WIDTH, SIZE_MINIMUM_HEIGHT);
        setPreferredSize(dim);
        setMinimumSize(dim);                                                        /* set minimal size  */
        setSize(dim);                                                               /* set default size  */

        this.setLayout(new BorderLayout());

        /*  create border for this panel  */
        this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.
            createRaisedBevelBorder(),
            BorderFactory.createEmptyBorder(2,
            2, 2, 2)));

        this.add(loggerScrollPane, BorderLayout.CENTER);    /* add logger */
    }

    /**
     * Clears contents of the logger
     */
    public void clearLogger()
    {
        loggerTableModel.setRowCount(0);
    }

    /**
     * Append new message to the logger component<BR>
     * Only displayableMessagesCount last messages are visible in the table.
     * If messages count is greater than defined, then the last one is removed
     * from the logger panel.
     * @param message message to display
     */
    public void appendMessage(Object[] message)
    {
        // Only guards against concurrent appends through this method; clearLogger and Swing
        // painting do not take this lock.
        synchronized (lock)
        {
            int dataSetSize = loggerTableModel.getRowCount();
            // Rows are removed while the table is full or over the limit, so a limit lowered
            // below the current row count trims the table.
            for (; dataSetSize >= displayableMessagesCount; dataSetSize--)
            {
                // Rows are newest-first, so the last row is the oldest message.
                loggerTableModel.removeRow(dataSetSize - 1);
            }
            // Row 0 always holds the newest message, matching the scroll to the top cell below.
            loggerTableModel.insertRow(0, message);

            // scroll table to the first (recently added) message
            Rectangle rect = loggerTable.getCellRect(0, 0, true);
            loggerTable.scrollRectToVisible(rect);
        }
    }

    /**
     * Gets maximum number of messages displayed by Logger GUI component
     */
    public int getDisplayableMessagesCount()
    {
        return displayableMessagesCount;
    }

    /**
     * Sets number of messages which may be displayed in the Logger GUI component
     * (Logger GUI may be able to display only few messages at once)
     * @param displayableMessagesCount minimal number of messages to display
     */
    public void setDisplayableMessagesCount(int displayableMessagesCount)
    {
        // Before the table is laid out its height is 0, giving visibleCount 0, so only the
        // requested value and the minimum apply. Example: height 180 and row height 16 give 11
        // visible rows, so a request of 5 becomes 11.
        int visibleCount = (int)(loggerTable.getHeight() / loggerTable.getRowHeight());
        displayableMessagesCount = Math.max(visibleCount, displayableMessagesCount);                        /*  at least so number of rows are visble ;) */
        // Applied last so the result is never below 1 whatever the table height.
        displayableMessagesCount = Math.max(MINIMUM_DISP_MESSAGES_COUNT, displayableMessagesCount);         /*  minimal dispalable messages count */
        this.displayableMessagesCount = displayableMessagesCount;
    }

    /**
     * Sets minimal size for the logger GUI based on default minimal size
     */
    @Override
    public void setSize(int width, int height)
    {
        // Smaller sizes are raised to the minimum, e.g. 100 x 50 becomes 200 x 90; the
        // constructor's setSize call goes through this override too.
        width = Math.max(width, SIZE_MINIMUM_WIDTH);
        height = Math.max(height, SIZE_MINIMUM_HEIGHT);
        super.setSize(width, height);
    }
}
