package org.zalranix.npc.components.inquirer;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.FloatValue;
import org.zalranix.npc.components.interfaces.Sensor;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.loger.NPCLogger;

/**
 * Holds one source per kind (sensor, effector, float value) and a listener map per kind. The
 * subclass decides how sendData dispatches them.
 */
public abstract class NPCInquirerHelper extends NPCAbstractComponent 
									implements SensorListener {
	
	/**
	 * Special link name where inquirer wait for send all data. 
	 */
	public final static String LINK_IN_EXECUTE = "InExecute";
	
	/**
	 * Reference to sensor wherer getSensorStatus link is oppened only one.
	 */
	protected Sensor sensor;
	
	/**
	 * Name of link in sensor witch data is get.
	 */
	protected String sensorLinkName;
	
	
	/**
	 * Reference to effector wherer getEffectorStatus link is oppened only one.
	 */
	protected Effector effector;
	
	/**
	 * Name of link in effector witch data is get.
	 */
	protected String effectorLinkName;
	
	/**
	 * Reference to float value wherer getFloatData is oppened only one.
	 */
	protected FloatValue iDevice;
	
	/**
	 * Name of link in iDevice witch data is get.
	 */
	protected String iDeviceLinkName;
	
	
	/**
	 * Map [{@link SensorListener} key, link name of this sensor listener] of all 
	 * listeners which receive the sensor status. 
	 */
	private Map<SensorListener, String> sensorListeners;

	/**
	 * Map [{@link SensorListener} key, link name of this effector listener] of all 
	 * listeners which receive the effector status. 
	 */
	private Map<SensorListener, String> effectorListeners;
	
	/**
	 * Map [{@link FloatValue} key, link name of this iDevice listener] of all 
	 * listeners which receive the float data. 
	 */
	private Map<FloatValue, String> iDevicesListeners;
	
	/**
	 * Create java representation of inquirer without any links.
	 */
	public NPCInquirerHelper() {
		// All sources start null, so nothing is sent until a source is linked.
		sensor = null;
		effector = null;
		iDevice = null;
		sensorListeners = new HashMap<SensorListener, String>();
		effectorListeners = new HashMap<SensorListener, String>();
		iDevicesListeners = new HashMap<FloatValue, String>();
	}
	
	private NPCLogger logger;
	
	public NPCLogger getLogger() {
		// Resolved on first use and then cached. If no instance is set, it throws and caches
		// nothing, so a later call retries.
		if(logger == null) {
			NPCInstance ins = getInstance();
			if(ins == null) 
				throw new IllegalArgumentException("Instance is null.");
			NPCComponentName name = getComponentName();
			logger = ins.getLogger(name);
		}
		return logger;
	}
	
	public Map< SensorListener, String > getSensorListeners() {
		// Returns the live map, not a copy. Adding to it while sendData iterates it makes the
		// HashMap iterator throw ConcurrentModificationException.
		return sensorListeners;
	}
	
	public Map< SensorListener, String > getEffectorListeners() {
		return effectorListeners;
	}
	
	public Map< FloatValue, String > getIDevicesListeners() {
	    return iDevicesListeners;
	}
	
	/**
	 * Function open link to {@link Sensor#getSensorStatus(String)} in sensor.
	 * The link is only one. Inquirer must have link {@link NPCInquirerHelper#LINK_IN_EXECUTE} 
	 * opennend to any flow component.
	 * @param sensor {@link Sensor} object which implement {@link Sensor#getSensorStatus(String)} 
	 * @param linkName name of implemented {@link Sensor#getSensorStatus(String)} link.
	 */
	public void linkOutGetSensorStatus(Sensor sensor, String linkName) {
		// Replaces any earlier sensor. Passing null turns the sensor channel off, because sendData
		// skips a null source.
		this.sensor = sensor;
		sensorLinkName = linkName;
	}
	
	/**
	 * Function open link to {@link Effector#getEffectorStatus(String)} in effector.
	 * The link is only one. Inquirer must have link {@link NPCInquirerHelper#LINK_IN_EXECUTE} 
	 * opennend to any flow component.
	 * @param effector {@link Effector} object which implement {@link Effector#getEffectorStatus(String)} 
	 * @param linkName name of implemented {@link Effector#getEffectorStatus(String)} link.
	 */
	public void linkOutGetEffectorStatus(Effector effector, String linkName) {
		// As with the sensor, the previous effector is replaced, and null turns this channel off.
		this.effector = effector;
		effectorLinkName = linkName;
	}
	
	/**
	 * Function open link to {@link FloatValue#getFloatValue(String)} in iDevice.
	 * The link is only one. Inquirer must have link {@link NPCInquirerHelper#LINK_IN_EXECUTE} 
	 * opennend to any flow component.
	 * @param iDevice {@link FloatValue} object which implement {@link FloatValue#getFloatValue(String)} 
	 * @param linkName name of implemented {@link FloatValue#getFloatValue(String)} link.
	 */
	public void linkOutGetFloatData(FloatValue iDevice, String linkName) {
		// As with the sensor, the previous float source is replaced, and null turns this channel
		// off.
		this.iDevice = iDevice;
		iDeviceLinkName = linkName;
	}
	
	/**
	 * Function close link to {@link SensorListener#onSensor(String, Boolean)}
	 * in listener object.
	 * @param listener object which implement {@link SensorListener#onSensor(String, Boolean)}
	 * @param listenerLinkName name of link to implemented 
	 * {@link SensorListener#onSensor(String, Boolean)} link.
	 */
	public void linkOutSendSensorStatus(SensorListener listener, String listenerLinkName) {
		// Keyed by listener, so registering the same listener again replaces its link name instead
		// of adding a second delivery.
		sensorListeners.put(listener, listenerLinkName);
	}
	
	/**
	 * Function close link to {@link SensorListener#onSensor(String, Boolean)}
	 * in listener object.
	 * @param listener object which implement {@link SensorListener#onSensor(String, Boolean)}
	 * @param listenerLinkName name of link to implemented 
	 * {@link SensorListener#onSensor(String, Boolean)} link.
	 */
	public void linkOutSendEffectorStatus(SensorListener listener, String listenerLinkName) {
		effectorListeners.put(listener, listenerLinkName);
	}
	
	/**
	 * Function close link to {@link FloatValue#setFloatValue(String, Float)}
	 * in listener object.
	 * @param listener object which implement {@link FloatValue#setFloatValue(String, Float)}
	 * @param listenerLinkName name of link to implemented 
	 * {@link FloatValue#setFloatValue(String, Float)} link.
	 */
	public void linkOutSendFloatData(FloatValue listener, String listenerLinkName) {
		// Same rule as the sensor map: a repeated listener keeps only its latest link name.
		iDevicesListeners.put(listener, listenerLinkName);
	}
	
	/**
	 * Method reads the linked sensor, effector and float value and sends the results
	 * to all registered listeners. 
	 */
	protected abstract void sendData();

	/**
	 * If string poit to {@value #LINK_IN_EXECUTE} linkName, call method {@link #sendData()}
	 * @see org.zalranix.npc.components.interfaces.SensorListener#onSensor(java.lang.String, java.lang.Boolean)
	 */
	public void onSensor(String link, Boolean status) {
		// Only the execute link triggers a send, and the status value is ignored. Any other link,
		// including null, does nothing.
		if(LINK_IN_EXECUTE.equals(link)) {
			sendData();
		}
	}
}
