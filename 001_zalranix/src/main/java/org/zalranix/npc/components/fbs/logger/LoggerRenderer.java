/*
 * Draws every cell of the logger table, and the row's EventDescriptor drives how it looks. That
 * descriptor is read from the log type column and picks both the icon shown in that column and the
 * colours of column 3. The three icons are loaded once from classpath resources when the renderer
 * is built. Selection and focus are switched off before the call is passed to the Swing default
 * renderer. Rows therefore keep the look-and-feel table colours unless the event carries an FBS
 * status with both colours set.
 */
package org.zalranix.npc.components.fbs.logger;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import org.zalranix.npc.core.fbs.FBSStatus;
import org.zalranix.npc.core.loger.LogType;

/**
 * Simple renderer for the NPC Logger Components table
 */
public class LoggerRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = -1100941493375044240L;

    public static final String IMAGE_ERROR = "/org/zalranix/npc/resources/LogError.gif";
    public static final String IMAGE_WARNING = "/org/zalranix/npc/resources/LogWarning.gif";
    public static final String IMAGE_INFO = "/org/zalranix/npc/resources/LogInformation.gif";

    /** number of messages log type column */
    private int logTypeColumn;

    /** images */
    private ImageIcon imageError;
    private ImageIcon imageWarning;
    private ImageIcon imageInfo;

    /**
     * Next default constructor ask for one constructor parameter which describes column
     * in which log icon is described
     * @param logTypeColumn column that stpres information about log type
     * @see LogType
     */
    public LoggerRenderer(int logTypeColumn)
    {
        super();
        this.logTypeColumn = logTypeColumn;
        initImages();
    }

    private void initImages()
    {
        imageError = new ImageIcon(LoggerRenderer.class.getResource(IMAGE_ERROR));
        imageInfo = new ImageIcon(LoggerRenderer.class.getResource(IMAGE_INFO));
        imageWarning = new ImageIcon(LoggerRenderer.class.getResource(IMAGE_WARNING));
    }

    /**
     * DEBUG and LOG share the info icon, and ERROR and FATAL share the error icon; any other
     * constant falls through to null, so that cell shows no icon.
     */
    private ImageIcon getLogTypeIcon(LogType logType)
    {
        switch(logType)
        {
            case DEBUG:
            case LOG:
                return this.imageInfo;
            case ERROR:
            case FATAL:
                return this.imageError;
            case WARN:
                return this.imageWarning;
        }
        return null;
    }

	/**
	 * Sets color of the logger GUI table depending on logType descriptor value
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
        // Clearing both flags means selected rows look like other rows, and the colour branch
        // below runs for every cell.
        isSelected = false;                                                             /* selection is not rendered */
        hasFocus = false;

		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Each row must hold an EventDescriptor in the log type column, as FBSSimpleLogger places
        // it at index 0; any other value makes this cast fail.
        EventDescriptor evenList = (EventDescriptor)table.getModel().getValueAt(row, this.logTypeColumn);
        LogType logType = evenList.getLogType();
        FBSStatus fbsStatus = evenList.getStatus();

        if (column == logTypeColumn)
        {                                            /* this is log type */
            setIcon(getLogTypeIcon(logType));
            // Removes the text the default renderer set from the descriptor's string form, leaving
            // only the icon.
            setText(null);
        }
        else
        {
            // One renderer instance draws all cells, so an icon left from an earlier log type cell
            // must be cleared.
            setIcon(null);                                                              /* remove icon otherwise */
        }

		if (!isSelected)
		{
			Color bcgColor = null;
            Color forColor = null;

            // Column 3 holds the message text; it takes the status colours only when both are
            // non-null. Otherwise the table defaults are set again, because the shared renderer
            // would keep the previous cell's colours.
            if (column == 3 && fbsStatus != null && fbsStatus.getBackgroundColor() != null
                && fbsStatus.getForegroundColor() != null)
            {
                bcgColor = fbsStatus.getBackgroundColor();
                forColor = fbsStatus.getForegroundColor();
            }
            else
            {
                bcgColor = UIManager.getColor("Table.background");
                forColor = UIManager.getColor("Table.foreground");
            }

            setBackground(bcgColor);
            setForeground(forColor);
		}
		return this;
	}
}
