/*
 * Holds the configuration and shared state for the bank head log writer. This covers the JDBC
 * settings set through the accessors, the SQL template, an error flag and the last card number.
 * The constructor fills in the default template and clears the state. It leaves driver, URL, login
 * and password null until their setters are called.
 */
package org.zalranix.npc.components.bankheadlogwriter;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.components.interfaces.NumberListener;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

@SuppressWarnings("rawtypes")
public abstract class NPCBankHeadLogWriterHelper extends NPCAbstractComponent  implements NumberListener,SensorListener{
	
	/**
	 * In the shown code, onNumber and onSensor only log their link argument and never compare it
	 * with these names.
	 */
	public static final String LINK_IN_NUMBER = "InNumber";
	public static final String LINK_IN_CONTROL = "InControl";
	
	protected String dbLogin;
	protected String dbPassword;
	protected String connectionURL;
	protected String dbDriver;
	
	// "#card#" is replaced by the card number before execution
	protected String sql;
	/**
	 * execute sets this on any failure, and only the constructor resets it.
	 */
	protected boolean error;
	protected Long cardcode;
	protected Map<String, String> result;
	
	public NPCBankHeadLogWriterHelper() {
		super();
		
		sql="INSERT INTO npcdata.LOG (CARD_ID) values (#card#)";
		error=false;
		cardcode=null;
		result = new HashMap<String, String>();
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


	public void setDbLogin(String dbName) {
		this.dbLogin = dbName;
	}


	public String getDbPassword() {
		return dbPassword;
	}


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
