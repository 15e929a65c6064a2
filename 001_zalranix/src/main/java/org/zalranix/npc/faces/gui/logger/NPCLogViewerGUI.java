/*
 * A modal dialog shows a log in a sortable, read-only table. It has a time-range chooser, an
 * "errors only" checkbox, previous/next paging and printing. Subclasses supply the rows through
 * the abstract hooks, and each hook runs inside a progress pane whose abort is routed to
 * actionAbortCurrentOperation. Every hook result passes through applyFilterToCurrentData, which
 * stores the full set and keeps only ERROR/FATAL rows while filtering, then swaps the rows into
 * the table model on the Swing event thread. Showing the dialog resizes it and reloads the data;
 * hiding it clears the rows.
 */
package org.zalranix.npc.faces.gui.logger;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Chromaticity;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.zalranix.npc.core.gui.LogDateTableCellRenderer;
import org.zalranix.npc.core.gui.LogTypeTableCellRenderer;
import org.zalranix.npc.core.gui.SimpleDateStringComparator;
import org.zalranix.npc.core.gui.SortedTableModel;
import org.zalranix.npc.core.gui.Table;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.util.NPCLang;

/**
 * Журнал событий
 */
public abstract class NPCLogViewerGUI extends JDialog implements ActionListener{
	
	private static final long serialVersionUID = -6617903600987500068L;

	/**
	 * относительная ширина окна
	 */
	public static final double SIZE_PERCENT_WIDTH=0.9;
	
	/**
	 * относительная высота окна
	 */
	public static final double SIZE_PERCENT_HEIGHT=0.9;
	
	//минимальные размеры окна
	public static final int SIZE_MINIMUM_WIDTH=300;

	/**
	 * Both minimums are enforced by the setSize override, so no requested size can go below 300 x
	 * 300.
	 */
	public static final int SIZE_MINIMUM_HEIGHT=300;
	
	public static final boolean MODAL=true;
	
	/**
	 * Ширина фиксированных колонок
	 */
	public final static int COLUMN_FIXED_WIDTH=150;
	
	/**
	 * Each command string is set on one control in initGUI and matched again in actionPerformed,
	 * so the two must stay in step.
	 */
	private final String ACTION_CLOSE="actionClose";
	
	private final String ACTION_VIEW_NEXT="actionViewNext";
	
	private final String ACTION_VIEW_PREVIOUS="actionViewPrevious";
	
	private final String ACTION_PRINT="actionPrint";
	
	private final String ACTION_VIEW_ONLY_ERRORS="actionViewOnlyErrors";
	
	
	/**
	 * Starts true to match the checkbox, which is selected by default; applyFilterToCurrentData
	 * reads it to choose between filtering and restoring.
	 */
	private boolean viewOnlyErrosMessages;
	
	/**
	 * Сохраннёный весь дата-вектор (перед запуском фильтра), чтобы корректно восстановить журнал, после снятия фильтра ошибок
	 */
	private Vector<Vector<Object>> storedDataVector;
	
    /**
     * Вид ЖУРНАЛа
     */
    private DefaultTableModel modelTableLog= new DefaultTableModel() {
		
		private static final long serialVersionUID = -2644879333134180594L;

		// Column 0 reports Date so the sorted wrapper picks the comparator registered for
		// Date.class; the other columns keep the default class.
		public Class<?> getColumnClass(int columnIndex) {
            if (columnIndex == 0){
             return Date.class;
           } else {
             return super.getColumnClass(columnIndex);
           }
           
         }

        // No cell is editable; rows change only through addEvent, clearData or a data swap.
        public boolean isCellEditable(int row, int column){
     	   return false;
        }   		
	};
	
    private JTable tableLog;
    
    private JCheckBox checkBoxViewOnlyErrors;
    
    /**
     * Each data hook returns a new full row set, or null to leave the table untouched, because
     * applyFilterToCurrentData ignores null. Each row's element 1 must hold a log type name for
     * the filter.
     */
    public abstract Vector<Vector<Object>> updateLogViewerDataWithFilter(DefaultTableModel modelTableLog, Date timeHorizon[]);
    
    public abstract Vector<Vector<Object>> updateLogViewerData(DefaultTableModel modelTableLog);
    
    public abstract Vector<Vector<Object>> actionViewNext(DefaultTableModel modelTableLog);
    
    public abstract Vector<Vector<Object>> actionViewPrevious(DefaultTableModel modelTableLog);
    
    /**
     * Called by the inner ProgressPane when the running operation is aborted.
     */
    public abstract void actionAbortCurrentOperation();
	
	public NPCLogViewerGUI(Frame owner) {
		super(owner, "Журнал событий", NPCLogViewerGUI.MODAL);
		initDialog();
	}
	
	public NPCLogViewerGUI(Dialog owner) {
		super(owner, "Журнал событий", NPCLogViewerGUI.MODAL);
		initDialog();
	}
	
	private void initDialog(){
		
		try {
			// The window close button does nothing by itself; WindowListener turns it into
			// ACTION_CLOSE, so closing always goes through setVisible(false) and clears the rows.
			setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			viewOnlyErrosMessages=true;
			storedDataVector=null;
			initGUI();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initGUI(){
		// The JTable sees the sorting wrapper, while columns and rows are put directly into
		// modelTableLog underneath it.
		SortedTableModel sortedTableLog=new SortedTableModel(modelTableLog);
		
		tableLog = new JTable(sortedTableLog);
		tableLog.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		tableLog.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableLog.getTableHeader().setReorderingAllowed(false);
		Table.createColumns(modelTableLog, NPCLang.TABLE_HEADER_LOG_VIEWER);

		sortedTableLog.setTable(tableLog);
		sortedTableLog.setColumnComparator(Date.class, new SimpleDateStringComparator("dd.MM.yyyy HH:mm:ss.SSS"));
		// Initial sort is on column 0, the date column, with status -1.
		sortedTableLog.setSortingStatus(0, -1);

		// Renderers are attached by column index before initColumnsAndRowsSize moves column 1, so
		// index 0 still means date and index 1 still means type here.
		initColumnsRenderer();
		
		initColumnsAndRowsSize();
		
	    JScrollPane scrollTableLog = new JScrollPane();
	    scrollTableLog.getViewport().add(tableLog);
		
		JButton buttonClose=createButton("Закрыть", ACTION_CLOSE, this);
		
		JPanel panelReadControl=new JPanel(new FlowLayout(FlowLayout.LEFT,5,0));
		panelReadControl.setBorder(BorderFactory.createEmptyBorder());
		
		JButton buttonNext=createButton("Следующий", ACTION_VIEW_NEXT, this);
		
		JButton buttonPrevious=createButton("Предыдущий", ACTION_VIEW_PREVIOUS, this);
		
		JButton buttonPrint=createButton("Печать...", ACTION_PRINT, this);
		
		panelReadControl.add(buttonPrevious);
		panelReadControl.add(buttonNext);
		panelReadControl.add(Box.createHorizontalStrut(50));
		panelReadControl.add(buttonPrint);
		
		// Choosing a new time range reloads through the filtered hook inside a progress pane. The
		// array is copied into a final local so the anonymous class can use it.
		JPanel panelTimeHorizon=new TimeHorizonChooserPanel() {

			private static final long serialVersionUID = -1508972583645890996L;

			@Override
			protected void actionSelect(Date[] timeHorizon) {
				//выбран другой интервал
				final Date timeHorizonI[]=timeHorizon;
				ProgressPane paneProgress=new ProgressPane(NPCLogViewerGUI.this){

					@Override
					public void run() {
						updateLogViewerDataWithFilterI(modelTableLog, timeHorizonI);			
					}
				};
				paneProgress.startProgress();
			}
		};
		
		checkBoxViewOnlyErrors=new JCheckBox("Показывать только сообщения о нарушениях");
		checkBoxViewOnlyErrors.setSelected(true);
		checkBoxViewOnlyErrors.setActionCommand(ACTION_VIEW_ONLY_ERRORS);
		checkBoxViewOnlyErrors.addActionListener(this);
		
		JPanel panelContent= (JPanel)getContentPane();
		panelContent.setLayout(new GridBagLayout());
		
		panelContent.add(panelTimeHorizon, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 5, 8), 0, 0));		
		
		panelContent.add(checkBoxViewOnlyErrors, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 5, 8), 0, 0));
		
		panelContent.add(scrollTableLog, new GridBagConstraints(0, 2, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 8, 5, 8), 0, 0));
		
		panelContent.add(panelReadControl, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 3, 8, 5), 0, 0));				
		
		panelContent.add(buttonClose, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE , new Insets(0, 0, 8, 8), 0, 0));		
		
		// Only a starting size; setDefaultLocationAndSize sets the real size each time the dialog
		// is shown.
		setSize(new Dimension(SIZE_MINIMUM_WIDTH, SIZE_MINIMUM_HEIGHT));
		
		addWindowListener(new WindowListener());
		
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			
	    // Pressing Enter in the dialog triggers Close.
	    getRootPane().setDefaultButton(buttonClose);
	}
	
	private void initColumnsRenderer(){
		setColumnRenderer(0, new LogDateTableCellRenderer());
		setColumnRenderer(1, new LogTypeTableCellRenderer());
	}
	
	/**
	 * Rows get 3 extra pixels of height. The loop stops before the last column, which is left
	 * unfixed to take the remaining width under AUTO_RESIZE_SUBSEQUENT_COLUMNS. The type column is
	 * 23 pixels wide and cannot be resized; the others start at 150 but can be dragged between 20
	 * and 1500. The type column is then moved to the first view position.
	 */
	private void initColumnsAndRowsSize(){
		int defRowHeight=tableLog.getRowHeight();
		tableLog.setRowHeight(defRowHeight+3);
		for(int i=0;i<tableLog.getColumnCount()-1;i++){
			TableColumn column=tableLog.getColumnModel().getColumn(i);
			if (i!=1) {
				Table.fixColumn(column, COLUMN_FIXED_WIDTH);
				column.setMaxWidth(COLUMN_FIXED_WIDTH*10);//не растягиваем, но даём отдельной возможность вручную изменить размер
				column.setMinWidth(20);
			} else {
				Table.fixColumn(column, 23);
				column.setResizable(false);
			}
		}
		tableLog.moveColumn(1, 0);
	}
	
	private void setColumnRenderer(int columnIndex, TableCellRenderer renderer){
		TableColumn column=tableLog.getColumnModel().getColumn(columnIndex);
		column.setCellRenderer(renderer);
	}
	
	private JButton createButton(String title, String actionCommand, ActionListener actionListener){
		JButton button=new JButton(title);
	    button.setActionCommand(actionCommand);
	    button.addActionListener(actionListener);
	    return button;
	}
	
	/**
	 * Sizes the dialog from the bounds of its screen. For example, on a 1920 x 1080 screen it
	 * becomes 1728 x 972, truncated by the int casts, and is then centred on the owner.
	 */
	private void setDefaultLocationAndSize(){
		Rectangle gcBounds =getGraphicsConfiguration().getBounds();
		Dimension screenSize = new Dimension(gcBounds.width, gcBounds.height);
		setSize((int)(screenSize.width*SIZE_PERCENT_WIDTH), (int)(screenSize.height*SIZE_PERCENT_HEIGHT));
		setLocationRelativeTo(getOwner());
	}
	
	/**
	 * Добавить сообщение
	 */
	public void addEvent(Object row[]){
		// Goes straight into the model, bypassing the error filter and storedDataVector.
		modelTableLog.addRow(row);
	}
	
	public void clearData(){
		// Drops only the visible rows; storedDataVector is left as it is.
		modelTableLog.setRowCount(0);
	}
	
   private void actionClose(ActionEvent e){
 	   setVisible(false);
    }
    
    private void updateLogViewerDataWithFilterI(DefaultTableModel modelTableLog, Date[] timeHorizon){
    	Vector<Vector<Object>> newDataVector=updateLogViewerDataWithFilter(modelTableLog, timeHorizon);
    	applyFilterToCurrentData(newDataVector);
    	
    }
    
    private void updateLogViewerDataI(DefaultTableModel modelTableLog){
    	Vector<Vector<Object>> newDataVector=updateLogViewerData(modelTableLog);    	
    	applyFilterToCurrentData(newDataVector);    	
    }
    
    private void actionViewNextI(DefaultTableModel modelTableLog){
    	Vector<Vector<Object>> newDataVector=actionViewNext(modelTableLog);
    	applyFilterToCurrentData(newDataVector);
    }
    
    private void actionViewPreviousI(DefaultTableModel modelTableLog){
    	Vector<Vector<Object>> newDataVector=actionViewPrevious(modelTableLog);
    	applyFilterToCurrentData(newDataVector);
    }
    
    /**
     * Переключение режима отображния (полный журнал | только ошибки)
     * @param e
     */
    private void actionViewOnlyErros(ActionEvent e){
    	// Copies the rows currently shown. Turning the filter on filters that copy. Turning it off
    	// replaces the copy with storedDataVector, if one exists; otherwise the current rows stay
    	// as they are.
    	viewOnlyErrosMessages=checkBoxViewOnlyErrors.isSelected();
    	//получим текущий вектор данных в таблице
    	Vector<Vector<Object>> newDataVector=new Vector<Vector<Object>>((Vector) modelTableLog.getDataVector());
    	applyFilterToCurrentData(newDataVector);
    }
    
    /**
     * Выполняется при получении новых данных
     * или при переключении режима отображения
     * Здесь выполняется сохранение и восстановление ВСЕХ данных
     * @param newDataVector - новые данные
     */
    private void applyFilterToCurrentData(Vector<Vector<Object>> newDataVector){
    	// A null result means no new data, and the table keeps its current rows.
    	if (newDataVector!=null){
    		if (viewOnlyErrosMessages){
    			//включена фильтрация - скрываем не ошибки
    			int offset=0;
    			int sizeAll=newDataVector.size();
    			//сохраняем полный набор данных
    			storedDataVector= new Vector<Vector<Object>>(newDataVector);
    			for(int i=0;i<sizeAll;i++){
    				// Removing a row shifts later rows left, so index i-offset reads the original
    				// row i. Example with rows [INFO, ERROR, WARN]: at i=0 index 0 is removed and
    				// offset becomes 1; at i=1 index 0 (ERROR) is kept; at i=2 index 1 (WARN) is
    				// removed, leaving [ERROR]. Type names not known to LogType are hidden too.
    				Object currentTypeObject=newDataVector.elementAt(i-offset).elementAt(1);//тип сообщения
    				LogType logType=LogType.nameToLogType(currentTypeObject.toString());
    				if (logType==null || (logType!=LogType.ERROR && logType!=LogType.FATAL) ){
    					//скрываем не ошибки
    					//после удаления элементы списка сдвигаются, поэтому искомый элемент в позиции i-offset
    					newDataVector.remove(i-offset);
    					offset++;
    				}
    			}
    		} else {
    			//фильтрация отключена - отображаем весь журнал
    			if (storedDataVector!=null){
    				//удаляем и восстанавливаем
    				newDataVector.removeAllElements();
    				// The full set replaces the filtered one. The stored copy is then emptied and
    				// set to null, so a later toggle off without a new load cannot bring back
    				// stale rows.
    				newDataVector.addAll(storedDataVector);
    				//заметаем следы
    				storedDataVector.removeAllElements();
    				storedDataVector=null;
    			}
    		}
    		//в любом из случаев - обновим данные
        	SwingUtilities.invokeLater(new Runnable() {
    			
    			@Override
    			public void run() {
    		    	//заполнение таблицы новыми данными
    		    	Vector<Vector<Object>> dataVector=(Vector) modelTableLog.getDataVector();
    		    	dataVector.removeAllElements();
    		    	dataVector.addAll(newDataVector);
    		    	newDataVector.removeAllElements();
    		    	modelTableLog.fireTableDataChanged();		    	
    			}

    		});
    	}
    }
    
	@Override
	public void actionPerformed(ActionEvent e) {
		// Navigation commands run their hooks inside a progress pane. Close, print and the filter
		// toggle run directly on the event thread.
		String actionCommand = e.getActionCommand();
		if (ACTION_CLOSE.equals(actionCommand)) {
			actionClose(e);
		} else if (ACTION_VIEW_NEXT.equals(actionCommand)) {
			ProgressPane paneProgress=new ProgressPane(this){

				@Override
				public void run() {
					actionViewNextI(modelTableLog);
				}
			};
			paneProgress.startProgress();		
		} else if (ACTION_VIEW_PREVIOUS.equals(actionCommand)) {
			ProgressPane paneProgress=new ProgressPane(this){

				@Override
				public void run() {
					actionViewPreviousI(modelTableLog);
				}
			};
			paneProgress.startProgress();
		} else if (ACTION_PRINT.equals(actionCommand)) {
			printLogTable();
		} else if (ACTION_VIEW_ONLY_ERRORS.equals(actionCommand)) {
			actionViewOnlyErros(e);
		}
		
	}

    
	 /**
	  * The window close button follows the same path as the Close button.
	  */
	 private class WindowListener extends  WindowAdapter {		 
         public void windowClosing( WindowEvent e ) {
        	 actionPerformed(new ActionEvent(NPCLogViewerGUI.this, 0, ACTION_CLOSE));
           }
     }

	 
	 /**
	  * Clamps each side separately: setSize(200, 800) becomes 300 x 800.
	  */
	 @Override
	 public void setSize(int width, int height) {
		 width=Math.max(width, SIZE_MINIMUM_WIDTH);
		 height=Math.max(height, SIZE_MINIMUM_HEIGHT);
		 super.setSize(width, height);
	 }

	@Override
	public void setVisible(boolean b) {
		// On show, the dialog is sized and the reload is started before super.setVisible, because
		// for a modal dialog that call blocks until the dialog is hidden. Hiding clears the rows,
		// so every reopen fetches fresh data.
		if (b){
			setDefaultLocationAndSize();
			//обновим данные
			ProgressPane paneProgress=new ProgressPane(this){

				@Override
				public void run() {
					updateLogViewerDataI(modelTableLog);
				}
			};
			paneProgress.startProgress();
		} else {
			clearData();
		}
		super.setVisible(b);
	}

	/**
	 * Печать
	 */
	public void printLogTable(){

		// FIT_WIDTH scales all columns to the page width. In the footer, {0} is filled with the
		// page number.
		JTable.PrintMode printMode=JTable.PrintMode.FIT_WIDTH;

		MessageFormat headerFmt=new MessageFormat("Журнал событий");

		MessageFormat footerFmt=new MessageFormat("{0}");//номер страницы

		PrintRequestAttributeSet printAttr=getPrinteRequestAttributeSet();

		try {
			// Shows the print dialog and returns false if the user cancels it; print failures
			// arrive as PrinterException.
			boolean status = tableLog.print(printMode, headerFmt, footerFmt, true, printAttr, true);
			if (status){
				JOptionPane.showMessageDialog(this, "Печать завершена", "Печать журнала событий", JOptionPane.INFORMATION_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(this, "Печать отменена", "Печать журнала событий", JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (PrinterException pe) {
			JOptionPane.showMessageDialog(this, String.format("Во время печати произошла ошибка:\n%s",pe.getMessage()), "Печать журнала событий", JOptionPane.ERROR_MESSAGE);
		}

	}

	private PrintRequestAttributeSet getPrinteRequestAttributeSet(){

		PrintRequestAttributeSet attr = new HashPrintRequestAttributeSet();

		Chromaticity chromaticity = Chromaticity.MONOCHROME;

		// On A4 (210 x 297 mm) this area leaves 10 mm on every side: 10 + 190 + 10 = 210 and 10 +
		// 277 + 10 = 297.
		MediaPrintableArea mediaArea=new MediaPrintableArea(10, 10, 190, 277, MediaPrintableArea.MM);

		JobName jobName = new JobName("Журнал событий", Locale.getDefault());

		MediaSizeName mediaSizeName = MediaSizeName.ISO_A4;

		attr.add(chromaticity);
		attr.add(mediaArea);
		attr.add(jobName);
		attr.add(mediaSizeName);

		return attr;
	}
	
    public JTable getTableLog() {
		return tableLog;
	}

    /**
     * Every progress pane in the dialog is built from this class, so every abort ends in
     * actionAbortCurrentOperation.
     */
    private abstract class ProgressPane extends NPCLogViewerProgressPane{
    	
		public ProgressPane(Component owner) {
    		super(owner);
    	}

		/**
		 * Централизация вызова метода для прекращения запущенной операции
		 */
		@Override
		public void abort() {
			actionAbortCurrentOperation();
		}
    }

}
