/*
 * Abstract base for an FBS controller component that keeps the collaborators handed to it by the
 * linkOut methods (device manager, database service, logger, tab pane, alarm manager, index views,
 * other components and effectors) in protected fields for subclasses to use. It also holds the FBS
 * id and the alarm and guard delays, and offers two logging helpers. The sensor logging helper
 * writes a coloured entry to the linked logger handler and then a second entry through the
 * inherited log, carrying the sensor and state ids.
 */
package org.zalranix.npc.components.fbs.controller;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.components.interfaces.AlarmManager;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.NPCSimpleLoggerHandler;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.TabbedPane;
import org.zalranix.npc.components.interfaces.indeximage.IndexControl;
import org.zalranix.npc.components.interfaces.indeximage.IndexView;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.fbs.FBSStatus;
import org.zalranix.npc.core.fbs.db.FBSSensor;
import org.zalranix.npc.core.fbs.domain.FBSDomain;
import org.zalranix.npc.core.fbs.interfaces.FBSController;
import org.zalranix.npc.core.fbs.interfaces.FBSDeviceManager;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.fbs.FBSProperties;

public abstract class FBSControllerHelper extends NPCAbstractComponent
	implements IndexControl,NPCUniversalLogicalInterface, FBSController {

	private static final long serialVersionUID = 3688901649311023726L;

	private final Integer DEFAULT_GUARD_DELAY = 30;
	private final Integer DEFAULT_ALARM_DELAY = 30;
	
	/**
	 * Both delays start at 30 and keep that value until the matching setter is called.
	 */
	protected Integer alarmDelay = DEFAULT_ALARM_DELAY;
	protected Integer guardDelay = DEFAULT_GUARD_DELAY;


	
	protected DBSerivceContainer dbService;
	

	
	/**
	 * Each linkOutIndexView call appends to this list, so linking the same view twice stores it
	 * twice.
	 */
	protected Collection<IndexView> indexViews = new ArrayList<IndexView>();
	/**
	 * Keyed by the component type's toString, so linking a second component of the same type
	 * replaces the first one; the link name is not stored.
	 */
	protected Map<String,NPCUniversalLogicalInterface> components = new HashMap<String, NPCUniversalLogicalInterface>();
		
	protected FBSProperties properties;
	/**
	 * unique identifier of fbs
	 */
	protected Long id = 0L;
	
	/**
	 * Holds GUI tabs
	 */
	protected TabbedPane tabsContainer;
	
	protected NPCSimpleLoggerHandler loggerHandler;
	

	
	protected FBSDeviceManager deviceManager;
	protected AlarmManager soundAlarmManager;
	/**
	 * Keyed by the effector's own toString rather than by its link name or type.
	 */
	protected Map<String, Effector> effectors = new HashMap<String, Effector>();
	

	public FBSControllerHelper() {

	}
	
	/**
	 * Passes no sensor and no extra info to the inherited log, with the FBSDomain singleton as the
	 * domain.
	 */
	protected void log(LogType logType, String message, Throwable throwable) {
		log(null, logType, message,FBSDomain.getInstance(), null, throwable);
	}
	

	public void setFBSId(Long FBSId) {
		this.id = FBSId;
	}

	public Long getFBSId() {
		return id;
	}

	public Integer getAlarmDelay() {
		return alarmDelay;
	}

	public void setAlarmDelay(Integer delay) {
		this.alarmDelay  = delay;
	}

	public Integer getGuardDelay() {
		return guardDelay;
	}

	public void setGuardDelay(Integer delay) {
		this.guardDelay = delay;
	}
	
	public void setFBSProperties(String properties) throws IOException,
			ClassNotFoundException {
		// The loaded resource is cast, so a resource of any other type fails here with a
		// ClassCastException.
		this.properties = (FBSProperties) getResourceObject(properties);
	}
	
	
	public void linkOutDeviceManager(FBSDeviceManager deviceManager, String linkName) {
		this.deviceManager = deviceManager;
		
	}
	
	public void linkOutDBServiceContainer(
			DBSerivceContainer dbServiceContainer, String linkName) {
		this.dbService = dbServiceContainer;
		
	}
	
	/**
	 * Returns dbService
	 */
	public DBSerivceContainer getDbService() {
		return dbService;
	}


	
	public void linkOutLoggerHandler(NPCSimpleLoggerHandler logger, String linkName) {
		this.loggerHandler = logger;
	}
	
	public void linkOutIndexView(IndexView indexView, String linkName) {
		indexViews.add(indexView);
	}

	public void linkOutComponent(NPCUniversalLogicalInterface component,
			String linkOutName, NPCComponentName type) {
		components.put(type.toString(), component);
	}


	public void linkOutEffector(Effector effector, String linkName,
			NPCComponentName type) {
		effectors.put(effector.toString(), effector);
		
	}
	
	public void linkOutTabbedPane(TabbedPane pane, String linkName) {
		this.tabsContainer = pane;
	}
	
	public void linkOutAlarmManager(AlarmManager alarmManager, String linkName) {
		this.soundAlarmManager = alarmManager;
	}
	
	protected void log(FBSSensor sensor, LogType type, FBSStatus status, String message) {
		
		// Without a linked logger handler nothing is logged, not even the inherited entry below.
		if (loggerHandler != null) {
			try {
				loggerHandler.log("", getComponentName(), type, status.getBackgroundColor(),
						status.getForegroundColor(), message, null);
				// Reads the sensor's id and state, so sensor and its state must be non-null here,
				// and status must be non-null for the line above.
				log(null, LogType.LOG, message, FBSDomain.getInstance(), 
						createExtraLogInfo(sensor.getId(), sensor.getState().getId()) , null);
			} catch (ComponentInvocationException e) {
				// Exceptions are only printed and not rethrown; if the first call throws, the
				// second entry is not written.
				e.printStackTrace();
			} catch (RemoteInvocationException e) {
				e.printStackTrace();
			} catch (NoSuchComponentException e) {
				e.printStackTrace();
			}
			
		}
	}

	/**
	 * Builds the extra info for the inherited log; for example, sensor 5 in state 2 gives the map
	 * {sensor=5, state=2}.
	 */
	private Map<String, Object> createExtraLogInfo(Long sensorId,
			Long stateId) {
		
		Map<String, Object> table = new HashMap<String, Object>();
		table.put("sensor", sensorId);
		table.put("state", stateId);
		
		return table;
	}

	@Override
	public NPCUniversalContainer getValue()
			throws RemoteInvocationException, NoSuchComponentException {
		// Always returns null, so no value is supplied through the universal interface.
		return null;
	}
	

}
