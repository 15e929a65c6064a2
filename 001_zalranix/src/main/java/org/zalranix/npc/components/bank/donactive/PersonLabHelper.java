/*
 * Abstract base for person lab components, with default bounds of 500x300 at (0,0). It exposes its
 * mainPanel as the single view whatever link name is asked for, and routes status change requests
 * to a subclass hook. The linkOut methods store the logger and database service links for
 * subclasses to use.
 */
package org.zalranix.npc.components.bank.donactive;

import java.awt.Component;

import javax.swing.JPanel;

import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.components.interfaces.ReaderListener;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.bank.editor.BankCellStatus;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.interfaces.bank.NPCBankCellLoggerHandler;
import org.zalranix.npc.interfaces.bank.NPCPersonLabHandler;

public abstract class PersonLabHelper extends NPCAbstractFaceComponent implements NPCPersonLabHandler, ReaderListener {

	private static final long serialVersionUID = -539549133551242865L;
	private static final int DEFAULT_SIZE_HEIGHT = 300;
	private static final int DEFAULT_SIZE_WIDTH = 500;
	
	private static final int DEFAULT_POSITION_X = 0;
	private static final int DEFAULT_POSITION_Y = 0;
	
	protected JPanel mainPanel;
	
	protected NPCBankCellLoggerHandler loggerHandler;
	protected String loggerLinkName;
	
	protected Reader reader;
	protected String readerLinkName;
	
	
	//db
	protected DBSerivceContainer dbService;	
	protected String dbServiceLinkName;
	
	public PersonLabHelper() {
		super(DEFAULT_POSITION_X, DEFAULT_POSITION_Y, DEFAULT_SIZE_WIDTH, DEFAULT_SIZE_HEIGHT);
	}

	/**
	 * The name is ignored; null is returned until a subclass assigns mainPanel.
	 */
	public Component getComponent(String lintName) {
		return mainPanel;
	}
	
	/**
	 * The calling GUI's link name is dropped, so every caller reaches the same changeStatus(long)
	 * implementation.
	 */
	public void changeStatus(String guiLinKName,long cellDbId) {
		this.changeStatus(cellDbId);		
	}
	
	/**
	 * Messages are silently dropped until linkOutLoggerHandler has supplied a handler. After that
	 * they are logged under loggerLinkName as LogType.LOG, with an empty second argument and no
	 * cell status.
	 */
	protected void log(String mesage) {
		if(this.loggerHandler != null) {
			this.loggerHandler.log(this.loggerLinkName, "", LogType.LOG, (BankCellStatus) null, mesage);
		}
	}
	
	//**** doActive ***/
	protected abstract void changeStatus(long cellDbId);
	
	//*** linkOut ****/
	
	public void linkOutLoggerHandler(NPCBankCellLoggerHandler loggerHandler, String loggerLinkName)  {
		this.loggerHandler = loggerHandler;
		this.loggerLinkName = loggerLinkName;
	}
	
	public void linkOutDBServiceContainer(DBSerivceContainer dbService, String dbServiceLinkName)  {
		this.dbServiceLinkName = dbServiceLinkName; 
		this.dbService = dbService;
	}	
}
