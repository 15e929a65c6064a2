/*
 * Base for a face component that builds a small panel on init and can open a log viewer dialog.
 * Both the panel and the dialog are anonymous subclasses that forward their callbacks (view log,
 * abort, load rows with or without a filter) to abstract methods of this helper, for a subclass to
 * implement. The helper also holds a person/card/log query, the number of messages to display and
 * database connection settings. init must run before initDialogLogViewer, because the dialog looks
 * up the panel's window; destroy drops the panel again.
 */
package org.zalranix.npc.faces.helper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.faces.gui.NPCFaceBankHeadLoggerGUI;
import org.zalranix.npc.faces.gui.bankheadlogger.NPCBankHeadLogViewerGUI;

public abstract class NPCFaceBankHeadLoggerHelper extends NPCAbstractFaceComponent {

	private static final long serialVersionUID = 2806660861966539720L;
	NPCFaceBankHeadLoggerGUI gui;
	NPCBankHeadLogViewerGUI dialogLogViewer;
	
	public static final Point PROPERTY_POSITION = new Point(0, 0);
	public static final Dimension PROPERTY_SIZE = new Dimension(150, 60);
	/**
	 * Default display count of 20; the setter never lets the count fall below the minimum of 1.
	 */
	public static final Integer PROPERTY_LOG_MESSAGES_COUNT = new Integer(20);
	public static final Integer MINIMUM_LOG_MESSAGES_COUNT = new Integer(1);

	protected Integer displayableMessagesCount;
	
	protected String sql;
	
	/**
	 * Connection defaults that the constructor copies into the mutable fields below; the setters
	 * replace them afterwards.
	 */
	protected final String deffaultConnectionURL = "jdbc:hsqldb:hsql://203.0.113.10/npc";
	protected final String deffaultDbName = "NPCADMIN";
	protected final String deffaultDbPassword = "CHANGE_ME";
	protected final String defaultDbDriver = "org.hsqldb.jdbcDriver";
	
	protected String dbLogin;
	protected String dbPassword;
	protected String connectionURL;
	protected String dbDriver;
	
	public NPCFaceBankHeadLoggerHelper()
	{
		// Places the component at (0, 0) with a size of 150 by 60.
		super(PROPERTY_POSITION.x,PROPERTY_POSITION.y,PROPERTY_SIZE.width,PROPERTY_SIZE.height);
		
		// Selects each log id, card id and modification date, with the person's three name parts
		// joined by single spaces; a log row matches a card when the log's CARD_ID equals the
		// card's CODE.
		sql = "select log.id,card.CARD_ID,log.MODIFICATIONDATE,concat(concat(concat(concat(personf,' '),personi),' '),persono) from npcdata.PERSON,npcdata.CARD,npcdata.LOG where card.PERSON_ID = PERSON.PERSON_ID and log.CARD_ID = card.CODE";			
		
		displayableMessagesCount = PROPERTY_LOG_MESSAGES_COUNT;
	
		dbLogin = deffaultDbName;
		dbPassword = deffaultDbPassword;
		connectionURL = deffaultConnectionURL;
		dbDriver = defaultDbDriver;
	}
	
	/* (non-Javadoc)
	 * @see org.zalranix.npc.core.components.NPCAbstractFaceComponent#init()
	 */
	public void init() throws ServiceStatusChangeException,
			WrongCurrentServiceStatus {
		// The panel's view-log action is forwarded to this helper's abstract actionViewLog.
		gui = new NPCFaceBankHeadLoggerGUI()
		{
			private static final long serialVersionUID = -8138031133749849561L;

			public void actionViewLog(ActionEvent e)
			{
				NPCFaceBankHeadLoggerHelper.this.actionViewLog(e);
			}
		};
		// Needs gui to exist already, and it runs before super.init().
		updateGUIParameters();
		
		super.init();
	}

	/* (non-Javadoc)
	 * @see org.zalranix.npc.core.components.NPCAbstractFaceComponent#start()
	 */
	public void start() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		super.start();
	}

	/* (non-Javadoc)
	 * @see org.zalranix.npc.core.components.NPCAbstractFaceComponent#destroy()
	 */
	synchronized public void destroy() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		// Once this runs, getComponent and getGUI return null.
		gui = null;
		super.destroy();
	}

	/* (non-Javadoc)
	 * @see org.zalranix.npc.core.components.NPCAbstractFaceComponent#getComponent(java.lang.String)
	 */
	public Component getComponent(String linkName) {
		// Ignores linkName and returns the single panel.
		return gui;
	}

	public NPCFaceBankHeadLoggerGUI getGUI()
	{
		return gui;
	}
	
	public void initDialogLogViewer()
	{
		// The panel must already sit inside a Frame, because its window is cast to Frame to become
		// the dialog's owner.
		final Window windowComponent = SwingUtilities.windowForComponent(gui);
		// Each call builds a new dialog and replaces the one held before.
		dialogLogViewer = new NPCBankHeadLogViewerGUI((Frame)windowComponent)
		{
			
			private static final long serialVersionUID = 2095028798798563578L;

			public Vector<Vector<Object>> updateLogViewerData(final DefaultTableModel modelTableLog)
			{
				return NPCFaceBankHeadLoggerHelper.this.updateLogViewerData(modelTableLog);
			}
			
			public Vector<Vector<Object>> updateLogViewerDataWithFilter(final DefaultTableModel modelTableLog, Date start, Date end, String personF, String personI, String personO)
			{
				return NPCFaceBankHeadLoggerHelper.this.updateLogViewerDataWithFilter(modelTableLog, start, end, personF, personI, personO);			
			}
			
			/* (non-Javadoc)
			 * @see org.zalranix.npc.faces.gui.bankheadlogger.NPCBankHeadLogViewerGUI#actionAbortCurrentOperation()
			 */
			public void actionAbortCurrentOperation() {
				NPCFaceBankHeadLoggerHelper.this.actionAbortCurrentOperation();
			}
		};
	}

	private void updateGUIParameters() {
		gui.setLocation(getPositionX().intValue(), getPositionY().intValue());
		gui.setSize(getSizeWidth().intValue(), getSizeHeight().intValue());
		// This is the only path by which the count reaches the panel, and it runs only from init,
		// so later setter calls do not update a live panel.
		gui.setDisplayableMessagesCount(displayableMessagesCount);
		
	}
	
	public Integer getDisplayableMessagesCount()
	{
		return displayableMessagesCount;
	}
	
	public void setDisplayableMessagesCount( Integer logMessagesCount )
	{
		// Clamps the value from below, so 0 becomes 1 while 25 stays 25; the comparison unboxes
		// both values, so null is not accepted.
		logMessagesCount = Math.max(MINIMUM_LOG_MESSAGES_COUNT,logMessagesCount);		
		displayableMessagesCount = logMessagesCount;

	}
	
	/*
	 *  actions
	 */
	
	abstract public void actionViewLog(ActionEvent e);
	/**
	 * Called by the log viewer dialog when the user aborts its current operation.
	 */
	abstract public void actionAbortCurrentOperation(); 

	/*
	 * abstract methods	
	 */

	abstract public Vector<Vector<Object>> updateLogViewerData(final DefaultTableModel modelTableLog);
	/**
	 * Both loaders receive the dialog's table model; the filtered one also takes a date range and
	 * the three name parts.
	 */
	abstract public Vector<Vector<Object>> updateLogViewerDataWithFilter(final DefaultTableModel modelTableLog, Date start, Date end, String personF, String personI, String personO);
	
	/*
	 *  get-er, set-er
	 */

	public NPCBankHeadLogViewerGUI getDialogLogViewer()
	{
		return dialogLogViewer;
	}

	public String getConnectionURL() {
		return connectionURL;
	}

	public void setConnectionURL(String connectionURL) {
		this.connectionURL = connectionURL;
	}

	public String getDbLogin() {
		return dbLogin;
	}

	/**
	 * @param dbName The dbName to set.
	 */
	public void setDbLogin(String dbName) {
		this.dbLogin = dbName;
	}

	/**
	 * @return Returns the dbPassword.
	 */
	public String getDbPassword() {
		return dbPassword;
	}

	/**
	 * @param dbPassword The dbPassword to set.
	 */
	public void setDbPassword(String dbPassword) {
		this.dbPassword = dbPassword;
	}

	public String getDbDriver() {
		return dbDriver;
	}

	public void setDbDriver(String dbDriver) {
		this.dbDriver = dbDriver;
	}

}
