/*
 * Holds the configuration, link-name constants and output wiring shared with the executing
 * subclass. Connection settings start from built-in defaults in the constructor and can be
 * replaced through setters before a run. The link methods register downstream listeners in
 * per-link-name maps that the subclass walks after each query, while error and result carry the
 * outcome of the latest run to them.
 */
package org.zalranix.npc.components.sqlexecutor;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.MapListener;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.components.interfaces.StringListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

public abstract class NPCSQLExecutorHelper extends NPCAbstractComponent implements StringListener, SensorListener{
	
	/**
	 * These are the names of the input links this component reacts to.
	 */
	public static final String LINK_IN_CONTROL = "InControl";
	public static final String LINK_IN_CLEAR = "InClear";
	public static final String LINK_IN_ARG1 = "InArg1";
	public static final String LINK_IN_ARG2 = "InArg2";
	public static final String LINK_IN_ARG3 = "InArg3";
		
	public static final String LINK_OUT_MAP = "OutMap";
	public static final String LINK_OUT_ERROR = "OutError";
	
	protected final String deffaultConnectionURL = "jdbc:oracle:thin:@192.168.22.249:1521:mdb"; //jdbc:oracle:thin:@machine:port:sid;
	protected final String deffaultDbName = "Passadm";
	protected final String deffaultDbPassword = "<DB_PASSWORD>";
	protected final String defaultDbDriver = "oracle.jdbc.driver.OracleDriver";
	
	protected String dbLogin;
	protected String dbPassword;
	protected String connectionURL;
	protected String dbDriver;
	/**
	 * SQL template with #argN# placeholders; it must be set before the first control signal and
	 * stays unchanged, because substitution works on a copy.
	 */
	protected String sql = null;
	protected String arg1 = null;
	protected String arg2 = null;
	protected String arg3 = null;
		
	/**
	 * Outcome of the latest run, reset to false at its start.
	 */
	protected boolean error = false;
	
	/**
	 * Column-name to text map of the latest first row; the same instance is cleared and refilled
	 * on each run, not replaced.
	 */
	protected Map<String, String> result = new HashMap<String, String>();
	protected Map<Effector, String> effectors = new HashMap<Effector, String>();
	
	protected Map<String, Vector<SensorListener>> sensorListenersError = new HashMap<String, Vector<SensorListener>>();
	
	protected Map<String, Vector<MapListener>> mapListeners = new HashMap<String, Vector<MapListener>>();
	
	/**
	 * Copies the defaults into mutable fields so each instance can be reconfigured through the
	 * setters.
	 */
	public NPCSQLExecutorHelper(){
		dbLogin = deffaultDbName;
		dbPassword = deffaultDbPassword;
		connectionURL = deffaultConnectionURL;
		dbDriver = defaultDbDriver;
	}
	
	public void linkOutError(SensorListener sensorListener,
			String sensorListenerLinkName) {
		// Listeners accumulate per link name, so linking the same listener twice makes it notified
		// twice.
		Vector<SensorListener> listeners = sensorListenersError.get(sensorListenerLinkName);
		if(listeners == null)
			listeners = new Vector<SensorListener>();
		listeners.add(sensorListener);
		sensorListenersError.put(sensorListenerLinkName, listeners);
	}
	
	public void linkOutErrorE(Effector listener, String linkName){
		// An effector holds one link name, and linking it again replaces its earlier link name.
		effectors.put(listener, linkName);
	}
	
	public void linkOutMap(MapListener mapListener, String numberListenerLinkName)
	{
		Vector<MapListener> listeners = mapListeners.get(numberListenerLinkName);
		if(listeners == null)
			listeners = new Vector<MapListener>();
		// A missing list is created here and stored by the put below, so the first link for a name
		// starts a new list.
		listeners.add(mapListener);
		mapListeners.put(numberListenerLinkName, listeners);		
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

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String getDbDriver() {
		return dbDriver;
	}

	public void setDbDriver(String dbDriver) {
		this.dbDriver = dbDriver;
	}	
}
