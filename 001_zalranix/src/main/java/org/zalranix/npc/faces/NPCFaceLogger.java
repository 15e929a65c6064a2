/*
 * Shows log events in a panel and lets the user browse the log files in a viewer dialog. Each log
 * call goes to the instance logger and is also added as a row to the panel. The viewer reads a log
 * file line by line, parses each line into a table row, and pages through the rolling files by
 * index or scans all of them for a date range. `currentFileIndex` and `undoIndexSum` track paging,
 * and `abortQuery`, guarded by `lock`, lets another thread stop a scan. `init` must run before
 * `getComponent` or `initDialogLogViewer`, because `gui` is created there.
 */
package org.zalranix.npc.faces;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.gui.LogMessageParser;
import org.zalranix.npc.core.gui.Table;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.EventDescriptor;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.loger.NPCLogger;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.faces.gui.logger.NPCFaceLoggerGUI;
import org.zalranix.npc.faces.gui.logger.NPCLogViewerGUI;
import org.zalranix.npc.faces.helper.NPCFaceSimpleLoggerHelper;
import org.zalranix.util.NPCLang;

/**
 * Класс реализует логгирование в журнал событий
 * (журнал по умолчанию листается, а также
 * отображается панель для отображения всех события системы, которые
 * попадают в данный журнал) 
 * 
 */
public class NPCFaceLogger extends NPCFaceSimpleLoggerHelper {

	private static final long serialVersionUID = -2070194214819925069L;
	/** строковое представление формат даты */
	public static final String DATE_FORMAT_STRING = "dd.MM.yyyy HH:mm:ss.SSS";
	/** формат расширения файла ротации журнала событий */
	private static final String EXT_FORMAT_ROLLING = "%d";
	
	/** парсер сообщения данного журнала */
	protected LogMessageParser logMessageParser;
	/** индекс просматриваемого файла */
	protected int currentFileIndex;
	/** корректировка индекса файла для возврата каретки к файлу просмотру, который был до момента выделения журнала для просмотра */
	private int undoIndexSum;
	/** признак прерывания процесса выборки сообщений */
	private boolean abortQuery;
	/** объект для синхронизации доступа к признаку abortQuery */
	private final Object lock;
	
	/** графический компонент журнала событий */
	protected NPCFaceLoggerGUI gui;
	/** диалоговое окно содержащее таблицу для просмотра событий системы */
	protected NPCLogViewerGUI logViewer;
	
	/**
	 * Starts at file index 0, which `getCurrentLogFile` maps to the base log path, with no abort
	 * pending.
	 */
	public NPCFaceLogger() {
		super();
		
		this.lock =  new Object();
		this.logMessageParser = new LogMessageParser();
		this.abortQuery = false;
		this.currentFileIndex = 0;
		this.undoIndexSum = 0;
	}
	
	@Override
	public void init() throws ServiceStatusChangeException, WrongCurrentServiceStatus {
		// The anonymous subclass routes the panel's view-log action to `actionViewLog` on this
		// object; `gui` is built and sized before `super.init` runs.
		this.gui = new NPCFaceLoggerGUI() {
			
			private static final long serialVersionUID = -1241197156057919895L;

			@Override
			public void actionViewLog(ActionEvent e) {
				NPCFaceLogger.this.actionViewLog(e);
			}
		};
		this.updateGUIParameters();
		super.init();
	}
	
	@Override
	public synchronized void destroy() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		super.destroy();
	}
	
	public Component getComponent(String linkName) {
		return this.gui;
	}
	/**
	 * Метод обновляет параметры GUI компонента
	 */
	private void updateGUIParameters() {
		// Position, size and row count all come from inherited settings.
		this.gui.setLocation(this.getPositionX().intValue(), this.getPositionY().intValue());
		this.gui.setSize(this.getSizeWidth().intValue(), this.getSizeHeight().intValue());
		this.gui.setDisplayableMessagesCount(this.displayableMessagesCount);
	}
	
	/**
	 * Scans the base file, then `base.1`, `base.2` and so on, stopping at the first missing name;
	 * a gap ends the scan, so with `.1` present and `.2` missing, `.3` is never read. A row is
	 * kept only if its first column parses with `DATE_FORMAT_STRING` and lies strictly between the
	 * bounds, and a null bound leaves that side open. On success it returns the rows, on abort or
	 * error it returns null.
	 */
	public Vector<Vector<Object>> updateLogViewerDataWithFilter(DefaultTableModel modelTableLog, Date dateFrom, Date dateTo) {
		try {
			Vector<Vector<Object>> newDataVector = new Vector<Vector<Object>>();
			SimpleDateFormat dateFormat = new SimpleDateFormat(NPCFaceLogger.DATE_FORMAT_STRING);
			int fileIndex = 0;
			// This local shadows the field. It is refreshed from the field under `lock` after
			// every line, so `actionAbortCurrentOperation` called from another thread stops both
			// loops.
			boolean abortQuery = false;
			String fileName = this.constructLogFileNameBase();
			
			File file = new File(fileName);
			while (!abortQuery && file.exists()) {
				BufferedReader buffReader = new BufferedReader(new FileReader(fileName));
				String message = null;
				while (!abortQuery && ((message = buffReader.readLine()) != null)) {
					this.logMessageParser.setMessage(message);
					Map<String, String> properties = this.logMessageParser.parse();
					Object[] rowData = this.parseProperties(properties);
					if (rowData!=null) {
						Date messageDate = null;
						try {
							// A first column that does not parse leaves `messageDate` null, so the
							// row is silently dropped.
							messageDate = dateFormat.parse(rowData[0].toString());
						} catch (ParseException parseException) {
							//nothing to do...
						}
						if (messageDate!=null) {
							boolean appendMessage = true;
							// The comparisons are strict, so a message stamped exactly at
							// `dateFrom` or `dateTo` is excluded.
							appendMessage = appendMessage && ((dateFrom==null)||messageDate.after(dateFrom));
							appendMessage = appendMessage && ((dateTo==null)||messageDate.before(dateTo));
							if (appendMessage) {
								// Inserting at `size()` appends, keeping file order.
								newDataVector.insertElementAt(Table.convertToVector(rowData), newDataVector.size());
							}
						}
					}
					synchronized (lock) {
						abortQuery = this.abortQuery;
					}
				}
				buffReader.close();
				
				// `fileIndex` is 0 for the base file; the pre-increment makes the first rolling
				// name `base.1`.
				fileName = this.formatLogFileNameBase(NPCFaceLogger.EXT_FORMAT_ROLLING, new Object[] {++fileIndex});
				file = new File(fileName);
			}
			if (!abortQuery) {
				String sdateFrom = (dateFrom!=null)?String.format("%1$td.%1$tm.%1$tY", dateFrom.getTime()):"<-";
				String sdateTo = (dateTo!=null)?String.format("%1$td.%1$tm.%1$tY", dateTo.getTime()):"->";
				
				String title = String.format("События произошедшие за промежуток времени [%s - %s]", sdateFrom, sdateTo);
				// With the index at -1, a later `actionViewNext` goes to 0 after the clamp and
				// shows the base file again.
				this.currentFileIndex = -1;//значит журнал листать никуда не надо...
				this.logViewer.setTitle(title);
				
				return newDataVector;
			}
			// After an abort, the flag is cleared so that the next query is not stopped at once.
			synchronized (lock) {
				this.abortQuery = false;
			}
			return null;
		} catch (Exception ex) {
			// Missing files alone do not reach this path; a missing base file just yields an empty
			// vector. Read or parse failures do, and they show a dialog and return null.
			JOptionPane.showMessageDialog(this.logViewer, 
					"Во время выборки сообщений произошла ошибка, возможно\nфайлы журнала событий отсутствуют", 
					"Ошибка", 
					JOptionPane.ERROR_MESSAGE);
		}
		return null;
	}
	/**
	 * Метод извлекает данные для отображения из журнала событий.
	 */
	public Vector<Vector<Object>> updateLogViewerData(DefaultTableModel modelTableLog) {
		String fileName;
		try {
			// The file is chosen from `currentFileIndex`, which `actionViewNext` and
			// `actionViewPrevious` have already moved.
			fileName = this.getCurrentLogFile();
			
			File file = new File(fileName);
			if (file.exists()) {
				boolean abortQuery = false;
				BufferedReader buffReader = new BufferedReader(new FileReader(fileName));
				Vector<Vector<Object>> newDataVector = new Vector<Vector<Object>>();
				
				String message = null;
				while (!abortQuery && ((message = buffReader.readLine()) != null)) {
					this.logMessageParser.setMessage(message);
					Map<String, String> properties = this.logMessageParser.parse();
					Object[] rowData = this.parseProperties(properties);
					if (rowData!=null) {
						newDataVector.insertElementAt(Table.convertToVector(rowData), newDataVector.size());
					}
					synchronized (lock) {
						abortQuery = this.abortQuery;
					}
				}
				buffReader.close();
				
				if (!abortQuery) {
					String title = "Журнал событий ["+file.getCanonicalPath()+"]";
					this.logViewer.setTitle(title);
					return newDataVector;
				}
				synchronized (lock) {
					this.abortQuery = false;
				}
			} else {
				// Moves the index back by `undoIndexSum`. For example, at file 2 `actionViewNext`
				// sets 3 with undo -1; if `base.3` is missing, the index returns to 2, so paging
				// continues from the file still on screen.
				this.currentFileIndex += this.undoIndexSum;
				JOptionPane.showMessageDialog(this.logViewer, 
						"Файл(ы) журнала событий не содержат больше сообщений.", 
						"Внимание", 
						JOptionPane.WARNING_MESSAGE);
				return null;
			}
		} catch (Exception ex) {
			//nothing to do...
		}
		// Reached after an abort or an exception, so the index is also moved back in those cases.
		this.currentFileIndex += this.undoIndexSum;
		return null;
	}

	/**
	 * Метод формирует строку таблицы из свойств сообщения журнала.
	 * @param properties полученные значения свойств лога
	 * @return объект строки таблицы
	 */
	private Object[] parseProperties(Map<String, String> properties) {
		// A null map yields a null row, which callers skip. Row width comes from the viewer
		// header; columns past `PROPERTIES`, or keys missing from the map, become "n/a".
		Object[] rowData = null;
		
		if (properties!=null) {
			rowData = new Object[NPCLang.TABLE_HEADER_LOG_VIEWER.length];
			for (int i = 0; i < rowData.length; i++) {
				String value = "n/a";
				if (i < LogMessageParser.PROPERTIES.length) {
					value = properties.get(LogMessageParser.PROPERTIES[i]);
					value = (value!=null)?value:"n/a";
				}
				rowData[i] = value;
			}
		}
		return rowData;
	}
	
	public Vector<Vector<Object>> actionViewNext(DefaultTableModel modelTableLog) {
		this.currentFileIndex++;
		// The clamp keeps the index at 0 or above, so after a date filter set it to -1 this shows
		// the base file.
		this.currentFileIndex = Math.max(0, this.currentFileIndex);
		this.undoIndexSum = -1;
		return this.updateLogViewerData(modelTableLog);
	}
	
	public Vector<Vector<Object>> actionViewPrevious(DefaultTableModel modelTableLog) {
		this.currentFileIndex--;
		// An undo of +1 restores the index if the previous file cannot be shown.
		this.undoIndexSum = 1;
		return this.updateLogViewerData(modelTableLog);
	}
	
	
	private String getCurrentLogFile() {
		String fileName;
		// Index 0 is the base path; any other value gets a numeric suffix, so 2 gives `path.2`.
		if (this.currentFileIndex!=0) {
			fileName = this.formatLogFileNameBase(NPCFaceLogger.EXT_FORMAT_ROLLING, new Object[] {this.currentFileIndex});
		} else {
			fileName = this.constructLogFileNameBase();
		}
		return fileName;
	}
	
	private String formatLogFileNameBase(String extFormat, Object[] appendix) {
		String fileNameBase = this.constructLogFileNameBase();
		fileNameBase += '.'+extFormat;
		// The base path plus `.%d` is used as the format pattern and filled with `appendix`.
		fileNameBase = String.format(fileNameBase, appendix);
		return fileNameBase;
	}
	
	private String constructLogFileNameBase() {
		return this.logFilePath;
	}
	
	private void appendLogMessageToViewer(String cmpName, LogType type, String message, Color backGround, Color foreGround) {
		// The panel timestamp has second precision and a different pattern from
		// `DATE_FORMAT_STRING`, which the file filter uses.
		long date = System.currentTimeMillis();
		// The row passed to the panel holds, in order, the event descriptor (type and colours),
		// the time, the component name and the message.
		Object[] logMessage = new Object[] {
				new EventDescriptor(type, backGround, foreGround),
				String.format("%1$td.%1$tm.%1$tY %1$tH:%1$tM:%1$tS", date),
				cmpName, 
				message
		};
		this.gui.appendMessage(logMessage);
	}
	
	@Override
	public void log(String linkName, final NPCComponentName cmpName, LogType type, String message) throws ComponentInvocationException, RemoteInvocationException, NoSuchComponentException {
		// Delegates with no throwable; the five-argument overload then passes null colours.
		this.log(linkName, cmpName, type, message, null);
	}
	
	@Override
	public void log(String linkName, final NPCComponentName cmpName, LogType type, 
			final Color backGround, final Color foreGround, final String message,
			final Throwable t) throws ComponentInvocationException,
			RemoteInvocationException, NoSuchComponentException {
		// Writes under this face's `loggerName`; `linkName` is not used. The panel row is added
		// only if the instance logger returns without throwing.
		NPCLogger logger = this.getInstance().getLogger();
		logger.log(this.loggerName, cmpName, type, message, t);
		// A null component is shown by the literal name "null".
		String name = "null";
		if (cmpName!=null)
			name = cmpName.getComponentName();
		this.appendLogMessageToViewer(name, type, message, backGround, foreGround);
	}
	
	public void log(String linkName, final NPCComponentName cmpName, LogType type, final String message,
			final Throwable t) throws ComponentInvocationException,
			RemoteInvocationException, NoSuchComponentException {
		this.log(linkName, cmpName, type, null, null, message, t);
	}
	
	public void initDialogLogViewer() {
		// The dialog's owner is the window that holds the panel, cast to `Frame`.
		Window windowComponent = SwingUtilities.windowForComponent(this.gui);
		this.logViewer = new NPCLogViewerGUI((Frame)windowComponent) {
			
			private static final long serialVersionUID = -6529519730499339396L;

			@Override
			public Vector<Vector<Object>> updateLogViewerData(
					DefaultTableModel modelTableLog) {
				return NPCFaceLogger.this.updateLogViewerData(modelTableLog);
			}
			
			@Override
			public Vector<Vector<Object>> actionViewNext(
					DefaultTableModel modelTableLog) {
				return NPCFaceLogger.this.actionViewNext(modelTableLog);
			}
			
			@Override
			public Vector<Vector<Object>> actionViewPrevious(
					DefaultTableModel modelTableLog) {
				return NPCFaceLogger.this.actionViewPrevious(modelTableLog);
			}
			
			@Override
			public Vector<Vector<Object>> updateLogViewerDataWithFilter(
					DefaultTableModel modelTableLog, Date[] timeHorizon) {
				// A null time horizon returns an empty table without reading any file.
				if (timeHorizon!=null)
					return NPCFaceLogger.this.updateLogViewerDataWithFilter(modelTableLog, timeHorizon[0], timeHorizon[1]);
				return new Vector<Vector<Object>>();
			}
			
			@Override
			public void actionAbortCurrentOperation() {
				NPCFaceLogger.this.actionAbortCurrentOperation();
			}
		};
	}
	
	public void actionViewLog(ActionEvent e) {
		// The dialog is created on first use and reused on later calls.
		if (this.logViewer==null)
			this.initDialogLogViewer();
		this.logViewer.setVisible(true);
	}
	
	public void actionAbortCurrentOperation() {
		// Only sets the flag; the running read loop notices it after its current line and clears
		// it before returning.
		synchronized (lock) {
			this.abortQuery = true;
		}
	}
	
}
