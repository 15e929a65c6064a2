/*
 * Renders the log table so that each row carries an icon and colours taken from its row's
 * EventDescriptor. The descriptor is always read from the log type column of the model. That
 * column shows only an icon chosen by log type. Column 2 is coloured by the cell status when one
 * is present. Every other cell takes its colours from the log type, with the look-and-feel
 * defaults used when a colour lookup fails.
 */
package org.zalranix.npc.components.bank.facebankcelllogger;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import org.zalranix.npc.core.bank.cell.CellStatus;
import org.zalranix.npc.core.bank.cell.ColorEntry;
import org.zalranix.npc.core.bank.cell.ColorManager;
import org.zalranix.npc.core.bank.editor.BankCellStatus;
import org.zalranix.npc.core.loger.LogType;

public class LoggerRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = -1100941493375044240L;
	
	public static final String IMAGE_ERROR = "/org/zalranix/npc/resources/LogError.gif";
	public static final String IMAGE_WARNING = "/org/zalranix/npc/resources/LogWarning.gif";
	public static final String IMAGE_INFO = "/org/zalranix/npc/resources/LogInformation.gif";

	/**
	 * Model column that holds the EventDescriptor, and also the one column drawn as an icon only.
	 */
	private int logTypeColumn;
	private ImageIcon imageError;
    private ImageIcon imageWarning;
    private ImageIcon imageInfo;    

	public LoggerRenderer(int logTypeColumn) {
		super();
		this.logTypeColumn=logTypeColumn;
		initImages();
	}
	
	private void initImages() {
		imageError=new ImageIcon(LoggerRenderer.class.getResource(IMAGE_ERROR));
		imageInfo=new ImageIcon(LoggerRenderer.class.getResource(IMAGE_INFO));
		imageWarning=new ImageIcon(LoggerRenderer.class.getResource(IMAGE_WARNING));
	}

	/**
	 * FATAL and ERROR share the error icon, and DEBUG and LOG share the info icon. Any other
	 * constant falls through to null, so that cell shows no icon.
	 */
	private ImageIcon getLogTypeIcon(LogType logType) {
		switch(logType) {
		case FATAL: 
			return imageError;			
		case ERROR:
			return imageError;
		case WARN:
			return imageWarning;				
		case DEBUG:
			return imageInfo;				
		case LOG:
			return imageInfo;
		}		
		return null;
	}

	@Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
		// Selection and focus are forced off, so the superclass paints no highlight and the
		// colouring branch below runs for every cell.
		isSelected=false;
		hasFocus=false;
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Every cell of a row reads the same descriptor, whichever column is being drawn.
		EventDescriptor descriptor=(EventDescriptor)table.getModel().getValueAt(row, logTypeColumn);
		LogType logType=descriptor.getLogType();
		CellStatus cellStatus=descriptor.getCellStatus();
		BankCellStatus bankCellStatus=descriptor.getBankCellStatus();
		if (column==logTypeColumn) {
			this.setIcon(getLogTypeIcon(logType));
			// Clears the text the superclass set from the descriptor value, leaving only the icon.
			this.setText(null);
		} else 
			this.setIcon(null);
		if (!isSelected)
		{
			Color background=null;
			Color foreground=null;
			// Any exception from a colour lookup, including a null entry, drops to the table's
			// default colours instead of failing the paint.
			try {
				// column 2 is colored by the cell status, when one is given
				if(column==2 && (cellStatus!=null || bankCellStatus!=null)) {
					ColorEntry color=null;
					if(cellStatus!=null) {
						color=ColorManager.getColor(cellStatus);
					} else if (bankCellStatus!=null) {
						color=ColorManager.getColor(bankCellStatus);
					}
					background=color.getBackground();
					foreground=color.getForeground();
				} else {
	            background = ColorManager.getColor(logType).getBackground();
	            foreground = ColorManager.getColor(logType).getForeground();
				}
	            
			} catch(Exception exc) {
				background = UIManager.getColor("Table.background");
	            foreground = UIManager.getColor("Table.foreground");				
			}
			setBackground(background);
            setForeground(foreground);	            
		}		
		return this;
	}
}
