/*
 * Logging component that turns each log call into a row of an on-screen table. The public log
 * overloads all funnel into one private method, which builds an EventDescriptor and timestamp and
 * appends them to the GUI. init must run before any logging, because it creates the GUI and copies
 * the position, size and message count into it. destroy drops the GUI again.
 */
package org.zalranix.npc.components.bank.facebankcelllogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import org.zalranix.npc.core.bank.cell.CellStatus;
import org.zalranix.npc.core.bank.editor.BankCellStatus;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

public class NPCFaceBankCellSimpleLogger extends NPCFaceBankCellLoggerHelper {

	private static final long serialVersionUID = -3669492430841151580L;
	
	
	public static final String DATE_FORMAT_STRING="dd.MM.yyyy HH:mm:ss.SSS";
	
	/**
	 * These constants hide the parent's defaults of the same name and are applied by
	 * initDimensions after the parent constructor.
	 */
	public static final Point PROPERTY_POSITION = new Point(10, 480);
	public static final Dimension PROPERTY_SIZE = new Dimension(450, 270);

	protected NPCFaceBankCellSimpleLoggerGUI gui;
	
	public NPCFaceBankCellSimpleLogger() {
		super();
        initDimensions();
	}

	private void initDimensions() {
		setPositionX(PROPERTY_POSITION.x);
        setPositionY(PROPERTY_POSITION.y);
        setSizeWidth(PROPERTY_SIZE.width );
        setSizeHeight(PROPERTY_SIZE.height);
	}
	
	@Override
	public void init() throws ServiceStatusChangeException, WrongCurrentServiceStatus {
		// The GUI is created before super.init, so it exists by the time the component is started.
		gui = new NPCFaceBankCellSimpleLoggerGUI() {

			private static final long serialVersionUID = -2141849866191294331L;
		};
		// The settings are copied only here. Changing the message count or geometry after init
		// does not reach the live GUI.
		updateGUIParameters();		
		super.init();
	}


	@Override
	public synchronized void destroy() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		// After destroy, getComponent returns null.
		gui = null;
		super.destroy();
	}

	/**
	 * linkName is ignored, so every link gets the same GUI.
	 */
	public Component getComponent(String linkName) {
		return gui;
	}

	private void updateGUIParameters() {
		gui.setLocation(getPositionX(), getPositionY());
		gui.setSize(getSizeWidth(), getSizeHeight());
		this.gui
				.setDisplayableMessagesCount(displayableMessagesCount);
	}

	/**
	 * Row layout is descriptor, timestamp, component name, text. The component name therefore
	 * lands in column 2, which the renderer colours by status.
	 */
	private void appendLogMessageToViewer(String cmpName, LogType logtype, String text, CellStatus cellStatus,BankCellStatus bankCellStatus) {
		long date=System.currentTimeMillis();
		EventDescriptor eventDescriptor=new EventDescriptor(logtype, cellStatus, bankCellStatus);
		// Formats as day.month.year hour:minute:second, without the milliseconds that
		// DATE_FORMAT_STRING carries.
		gui.appendMessage(new Object[] {eventDescriptor, String.format("%1$td.%1$tm.%1$tY %1$tH:%1$tM:%1$tS",date),cmpName, text});
	}
	

	public void log(String linkName, NPCComponentName sourceCmpName, LogType logtype, String text) {
		log(linkName, sourceCmpName.getComponentName(),logtype,(CellStatus)null,(BankCellStatus)null, text, null);
	}
	

	public void log(String linkName, NPCComponentName sourceCmpName,
			LogType logtype, String text, Throwable throwable) {		
		log(linkName, sourceCmpName.getComponentName(),logtype,(CellStatus)null,(BankCellStatus)null, text, throwable);	
	}

	

	/**
	 * Status overloads pass exactly one status, so the renderer's choice between them depends only
	 * on which overload was called.
	 */
	public void log(String linkName, String sourceCmpName, LogType logtype,CellStatus cellStatus, String text) {
		log(linkName, sourceCmpName,logtype,cellStatus,(BankCellStatus)null, text, null);
	}

	public void log(String linkName, String sourceCmpName, LogType logtype,BankCellStatus bankCellStatus, String text) {
		log(linkName, sourceCmpName,logtype, (CellStatus)null,bankCellStatus, text, null);
	}
	
	
	/**
	 * Only the component name, type, text and statuses reach the viewer. linkName and throwable
	 * are not used.
	 */
	private void log(String linkName, String sourceCmpName, LogType logtype,CellStatus cellStatus,BankCellStatus bankCellStatus, String text, Throwable throwable) {
		appendLogMessageToViewer(sourceCmpName, logtype, text, cellStatus, bankCellStatus);
	}


	@Override
	public void log(String linkName, NPCComponentName sourceCmpName,
			LogType logtype, Color logTypeBackgroundColor,
			Color logTypeForeColor, String logMessage, Throwable throwable)
			throws ComponentInvocationException, RemoteInvocationException,
			NoSuchComponentException {
		
	}
}
