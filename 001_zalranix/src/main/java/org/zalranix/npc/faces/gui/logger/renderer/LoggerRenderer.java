/*
 * Paints each cell of a log table row from the EventDescriptor stored in one designated model
 * column, so the whole row takes that event's colours. The log-type column shows only an icon
 * chosen from the event's LogType. Other columns keep their text and have no icon. Colours come
 * from the descriptor first and then from the LogType, with a fallback to the Look and Feel table
 * colours if that lookup throws.
 */
package org.zalranix.npc.faces.gui.logger.renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import org.zalranix.npc.core.loger.EventDescriptor;
import org.zalranix.npc.core.loger.LogType;

public class LoggerRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = -1100941493375044240L;

	public static final String IMAGE_ERROR = "/org/zalranix/npc/resources/LogError.gif";
	public static final String IMAGE_WARNING = "/org/zalranix/npc/resources/LogWarning.gif";
	public static final String IMAGE_INFO = "/org/zalranix/npc/resources/LogInformation.gif";

	/**
	 * Model column that holds the EventDescriptor for each row; it is read for every cell, not
	 * just for cells in this column.
	 */
	private int logTypeColumn;
	private ImageIcon imageError;
	private ImageIcon imageWarning;
	private ImageIcon imageInfo;

	public LoggerRenderer(int logTypeColumn) {
		this.logTypeColumn = logTypeColumn;
		initImages();
	}

	private void initImages() {
		this.imageError = new ImageIcon(LoggerRenderer.class.getResource(
				IMAGE_ERROR));
		this.imageInfo = new ImageIcon(LoggerRenderer.class
				.getResource(IMAGE_INFO));
		this.imageWarning = new ImageIcon(LoggerRenderer.class
				.getResource(IMAGE_WARNING));
	}

	/**
	 * Returns the warning icon for WARN, the error icon for ERROR and FATAL, and the info icon for
	 * LOG and DEBUG. Any other constant gets null, which leaves the cell without an icon.
	 */
	private ImageIcon getLogTypeIcon(LogType type) {
		switch (type) {
		case WARN: {
			return imageWarning;
		}
		case ERROR:
		case FATAL: {
			return imageError;
		}
		case LOG:
		case DEBUG: {
			return imageInfo;
		}
		default: {
			break;
		}
		}

		return null;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Selection and focus highlighting are suppressed so rows keep their log colours.
		isSelected = false;
		hasFocus = false;
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
				row, column);
		// The descriptor is read from logTypeColumn rather than taken from value, so every column
		// of the row shares one event's colours; that column must hold EventDescriptor objects.
		EventDescriptor descriptor = (EventDescriptor) table.getModel()
				.getValueAt(row, logTypeColumn);

		LogType logType = descriptor.getLogType();
		Color descForeGround = descriptor.getForeGround();
		Color descBackGround = descriptor.getBackGround();

		if (column == this.logTypeColumn) {
			setIcon(getLogTypeIcon(logType));
			// Clears the text that super set from the value, so only the icon shows.
			setText(null);
		} else {
			// One renderer instance paints every cell, so an icon left from a log-type cell must
			// be removed here.
			setIcon(null);
		}

		if (!isSelected) {
			Color logColor = descBackGround;
			Color foreground = descForeGround;
			// If the descriptor's background is null and its foreground is set, the background
			// comes from getTypeColor() and the foreground is kept. If either LogType call throws,
			// both colours are replaced by the UIManager defaults.
			try {
				if (logColor == null) {
					logColor = logType.getTypeColor();
				}
				if (foreground == null) {
					foreground = logType.getTextColor();
				}
			} catch (Exception e) {
				logColor = UIManager.getColor("Table.background");
				foreground = UIManager.getColor("Table.foreground");
			}

			this.setBackground(logColor);
			this.setForeground(foreground);

		}
		return this;
	}
}
