/*
 * Renders a log-type cell as an icon only. The cell value's text is turned into a LogType and
 * mapped to one of three icons, which are loaded once when the renderer is built. The type name is
 * kept as the tooltip while the cell text is blanked.
 */
package org.zalranix.npc.core.gui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.zalranix.npc.core.loger.LogType;

public class LogTypeTableCellRenderer extends DefaultTableCellRenderer {

	/**
	 * default UID.
	 */
	private static final long serialVersionUID = -5958102143864360583L;
	public static final String IMAGE_ERROR = "/org/zalranix/npc/resources/LogError.gif";
	public static final String IMAGE_WARNING = "/org/zalranix/npc/resources/LogWarning.gif";
	public static final String IMAGE_INFO = "/org/zalranix/npc/resources/LogInformation.gif";

	/**
	 * Built once in the constructor and shared by every cell this renderer paints.
	 */
	private ImageIcon imageError;
	private ImageIcon imageWarning;
	private ImageIcon imageInfo;

	public LogTypeTableCellRenderer() {
		super();
		initImages();
	}

	/**
	 * Construct icons.
	 */
	private void initImages() {
		this.imageError = new ImageIcon(LogTypeTableCellRenderer.class.getResource(IMAGE_ERROR));
		this.imageInfo = new ImageIcon(LogTypeTableCellRenderer.class.getResource(IMAGE_INFO));
		this.imageWarning = new ImageIcon(LogTypeTableCellRenderer.class.getResource(IMAGE_WARNING));
	}

	/**
	 * get icon depends on typ of log.
	 * 
	 * @param logType
	 * @return icon
	 */
	private ImageIcon getLogTypeIcon(LogType logType) {
		// A null type gives no icon, as does any type not listed in the switch below, so such
		// cells show nothing visible.
		if (logType == null) {
			return null;
		}
		switch (logType) {
		case ERROR:
		case FATAL:
			return imageError;
		case WARN:
			return imageWarning;
		case LOG:
		case DEBUG:
			return imageInfo;
		default:
			return null;
		}
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// A null value becomes an empty name, which is still passed to LogType.nameToLogType, and
		// the tooltip is then empty too.
		String logType = value != null ? value.toString() : "";
		this.setIcon(getLogTypeIcon(LogType.nameToLogType(logType)));
		setToolTipText(logType);
		setText(""); // don't show any text inside cell
		return this;
	}

}
