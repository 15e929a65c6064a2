/*
 * A Swing panel that shows log messages in a read-only table inside a scroll pane, with the newest
 * row on top. appendMessage trims the oldest rows and inserts new ones at row 0 while holding a
 * lock, keeping the row count within displayableMessagesCount. setDisplayableMessagesCount raises
 * a requested limit to at least the visible rows and a minimum. setSize keeps the panel at least
 * 200 by 90 pixels.
 */
package org.zalranix.npc.components.bank.facebankcelllogger;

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
import javax.swing.table.TableModel;

import org.zalranix.npc.core.gui.Table;
import org.zalranix.util.NPCLang;

public abstract class NPCFaceBankCellSimpleLoggerGUI extends JPanel {
	
	private static final long serialVersionUID = 8299087497592937512L;
	/**
	 * Index of the narrow type column; the renderer also receives it.
	 */
	private static final int LOG_TYPE_COLUMN_NUM = 0;
	
	public static final int SIZE_MINIMUM_WIDTH=200;
	public static final int SIZE_MINIMUM_HEIGHT=90;
	
	public static final int DISPLAYABLE_MESSAGES_COUNT=NPCFaceBankCellLoggerHelper.PROPERTY_LOG_MESSAGES_COUNT;
	public static final int MINIMUM_DISP_MESSAGES_COUNT=NPCFaceBankCellLoggerHelper.MINIMUM_LOG_MESSAGES_COUNT;
	
	public static final String IMAGE_LOG_VIEWER="/org/zalranix/npc/resources/LogViewer.gif";
	public static final String IMAGE_LOGO="/org/zalranix/npc/resources/Logo.gif";
	

	public static final int COLUMN_FIXED_WIDTH=120;
	
	protected JScrollPane loggerScrollPane;
	protected JTable loggerTable;
	protected LogTableModel loggerTableModel;
	
	/**
	 * Row cap used by appendMessage; starts at DISPLAYABLE_MESSAGES_COUNT.
	 */
	protected int displayableMessagesCount;
	
	/**
	 * Guards appendMessage's trim-then-insert sequence so two appends cannot interleave.
	 */
	protected Object lock;
	
	public NPCFaceBankCellSimpleLoggerGUI(){
		lock = new Object();
		try {
			//get preferences
			displayableMessagesCount = DISPLAYABLE_MESSAGES_COUNT;
			
			//init gui
			initGUI();

		} catch (Exception e) {
			// Failures during construction are only printed, so the panel may be left without its
			// table or scroll pane.
			e.printStackTrace();
		}
	}
	
	private void initGUI() throws Exception{
		loggerTableModel = new LogTableModel(NPCLang.TABLE_HEADER_LOG, 0);
		loggerTable = new LoggerTable(loggerTableModel);
		
		//setting selection stuff
		loggerTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		//setting renders and sizes
		loggerTable.setDefaultRenderer(Object.class, new LoggerRenderer(LOG_TYPE_COLUMN_NUM));
		// Every column except the last gets fixed sizing; the last is left unfixed. Column 0 is
		// pinned at 23 pixels and cannot be resized; the others start at 120 pixels, may grow to
		// 480 and shrink to 20.
		for (int i = 0; i < loggerTable.getColumnCount()-1; i++) {
			TableColumn col = loggerTable.getColumnModel().getColumn(i);
			if(i == LOG_TYPE_COLUMN_NUM){
				Table.fixColumn(col, 23);
				col.setResizable(false);
			}
			else{
				Table.fixColumn(col, COLUMN_FIXED_WIDTH);
				col.setMaxWidth(COLUMN_FIXED_WIDTH*4);
				col.setMinWidth(20);
			}
		}
		
		//init scroll
		loggerScrollPane = new JScrollPane();
		loggerScrollPane.getViewport().add(loggerTable);

		Dimension prefferedSize = new Dimension(SIZE_MINIMUM_WIDTH, SIZE_MINIMUM_HEIGHT);
		this.setPreferredSize(prefferedSize);
		this.setMinimumSize(prefferedSize);
		this.setSize(prefferedSize);
		
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2)));
		this.add(loggerScrollPane, BorderLayout.CENTER);
	}
	
	public void clearLogger(){
		// Removes all rows; the displayable limit is unchanged.
		loggerTableModel.setRowCount(0);
	}
	
	/**
	 * With a limit of 5 and 5 rows, row 4 is removed, leaving 4, and the insert brings the count
	 * back to 5.
	 */
	public void appendMessage(Object[] o){
		synchronized (lock) {
			int rowCount = loggerTableModel.getRowCount();
			// Drops the oldest rows (from the bottom) while the table is full or over the limit, so a
			// limit lowered below the current row count trims existing rows.
			for(; rowCount >= displayableMessagesCount; rowCount--)
				loggerTableModel.removeRow(rowCount - 1);
			
			// Row 0 is the newest, so its cell rectangle is scrolled into view to keep the latest
			// message visible.
			loggerTableModel.insertRow(0, o);
			Rectangle rec = loggerTable.getCellRect(0, 0, true);
			loggerTable.scrollRectToVisible(rec);
		}		
	}
	
	public int getDisplayableMessagesCount(){
		return displayableMessagesCount;
	}
	
	public void setDisplayableMessagesCount(int displayableMessages){
		// The table height divided by the row height gives the number of fully visible rows. A
		// height of 160 with 16-pixel rows gives 10, so a request for 4 becomes 10. It is then
		// raised to MINIMUM_DISP_MESSAGES_COUNT if still lower.
		int visibleRowCount = loggerTable.getHeight() / loggerTable.getRowHeight();
		displayableMessages = Math.max(visibleRowCount, displayableMessages);
		displayableMessages = Math.max(MINIMUM_DISP_MESSAGES_COUNT, displayableMessages);
		this.displayableMessagesCount = displayableMessages;
	}
	
	/**
	 * Widths and heights below the minimums are raised to them before being passed on.
	 */
	public void setSize(int width, int height){
		width = Math.max(width, SIZE_MINIMUM_WIDTH);
		height = Math.max(height, SIZE_MINIMUM_HEIGHT);
		
		super.setSize(width, height);
	}
	
	private class LogTableModel extends DefaultTableModel{

		private static final long serialVersionUID = -622548153176903930L;

		public LogTableModel(Object columnNames[], int rowCount){
			super(columnNames, rowCount);
		}
		
		public boolean isCellEditable(int row, int column) {
			return false;
		}
		
		/**
		 * An index one past the last row reads from the row above instead of throwing; a second
		 * out-of-range index still throws.
		 */
		public Object getValueAt(int row, int column) {
			try{
				return super.getValueAt(row, column);
			}
			catch(ArrayIndexOutOfBoundsException e){
				return super.getValueAt(row-1, column);
			}
		}
		
		public void setValueAt(Object value, int row, int column) {
			super.setValueAt(value, row, column);			
		}
	}
	
	 private class LoggerTable extends JTable{
		
		private static final long serialVersionUID = 5229698154545293043L;

		private LoggerTable(TableModel model){
			super(model);
		}

	}	
	
}
