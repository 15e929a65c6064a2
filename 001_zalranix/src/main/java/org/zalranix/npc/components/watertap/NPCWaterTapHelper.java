/*
 * Stores a water tap's state code, three timing settings and its outgoing links: two effectors,
 * each with a link name, and three registries of sensor listeners grouped by link name for the
 * open, closed and half-open conditions. Each linkOut method only records a link, and nothing in
 * this class reads the effectors or registries back. Until the matching linkOut call runs, the
 * effector fields and the maps stay null.
 */
package org.zalranix.npc.components.watertap;

import java.util.HashMap;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

public abstract class NPCWaterTapHelper extends NPCAbstractComponent implements SensorListener {
	
	public final static Integer DEFAULT_OPEN_TIME = 0;
	public final static Integer DEFAULT_HALF_OPEN_TIME = 0;
	public final static Integer DEFAULT_REDUCTOR_SWITCH_TIME = 500;
	
	/**
	 * The starting state 0 matches none of the open, close or half-open codes, so a new tap is in
	 * none of those three states.
	 */
	public final static int DEFAULT_WATER_TAP_SATE = 0;
	public final static int WATER_TAP_OPEN = 1;
	public final static int WATER_TAP_CLOSE = 2;
	public final static int WATER_TAP_HALFOPEN = 3;
	
	/**
	 * Holds one of the int codes above, boxed. It is public, and in this class only the
	 * constructor writes it.
	 */
	public Integer waterTAPState;
	protected Integer openTime;
	protected Integer halfOpenTime;
	protected Integer reductorTime;
	
	public final static String LINK_IN_TAP_OPEN = "OpenTAP";
	public final static String LINK_IN_TAP_CLOSE = "CloseTAP";
	public final static String LINK_IN_TAP_HALFOPEN = "HalfOpenTAP";
	
	public final static String LINK_IN_SENSOR_IS_OPEN = "TAPIsOpen";
	public final static String LINK_IN_SENSOR_IS_CLOSE = "TAPIsClose";
	public final static String LINK_IN_SENSOR_IS_HALFOPEN = "TAPIsHalfOpen";
	/**
	 * Each effector slot holds one target and its link name, and a second call to the same linkOut
	 * method replaces the earlier pair.
	 */
	protected Effector effector1;
	protected String effector1LinkName;
	protected Effector effector2;
	protected String effector2LinkName;
	
	/**
	 * Each map is created on the first matching linkOut call, so code that reads one must handle
	 * null.
	 */
	protected HashMap<String,Vector<SensorListener>> isOpenSensorMap;
	protected HashMap<String,Vector<SensorListener>> isCloseSensorMap;
	protected HashMap<String,Vector<SensorListener>> isHalfOpenSensorMap;
	
	public NPCWaterTapHelper() {
		openTime = DEFAULT_OPEN_TIME;
		halfOpenTime = DEFAULT_HALF_OPEN_TIME;
		waterTAPState = DEFAULT_WATER_TAP_SATE;
		reductorTime = DEFAULT_REDUCTOR_SWITCH_TIME;
	}
	
	
	public void linkOutEffector1(Effector effector,String effectorLinkName) {
		this.effector1 = effector;
		this.effector1LinkName = effectorLinkName;
	}
	

	public void linkOutEffector2(Effector effector,String effectorLinkName) {
		this.effector2 = effector;
		this.effector2LinkName = effectorLinkName;
	}

	public void linkOutIsOpen(SensorListener sensorListener, String linkName) {
		if (this.isOpenSensorMap == null){
			this.isOpenSensorMap = new HashMap<String,Vector<SensorListener>>();
		}
		
		Vector<SensorListener> sensors = this.isOpenSensorMap.get(linkName);
		if(sensors==null) {
			sensors = new Vector<SensorListener>();
			this.isOpenSensorMap.put(linkName,sensors);
		}
		// Vector keeps duplicates, so registering the same listener twice under one name stores it
		// twice. A null linkName is accepted as a HashMap key and gets its own list.
		sensors.add(sensorListener);
	}
	
	public void linkOutIsClose(SensorListener sensorListener, String linkName) {
		if (this.isCloseSensorMap == null){
			this.isCloseSensorMap = new HashMap<String,Vector<SensorListener>>();
		}
		
		Vector<SensorListener> sensors = this.isCloseSensorMap.get(linkName);
		if(sensors==null) {
			sensors = new Vector<SensorListener>();
			this.isCloseSensorMap.put(linkName,sensors);
		}
		sensors.add(sensorListener);
	}
	
	public void linkOutIsHalfOpen(SensorListener sensorListener, String linkName) {
		if (this.isHalfOpenSensorMap == null){
			this.isHalfOpenSensorMap = new HashMap<String,Vector<SensorListener>>();
		}
		
		Vector<SensorListener> sensors = this.isHalfOpenSensorMap.get(linkName);
		if(sensors==null) {
			sensors = new Vector<SensorListener>();
			this.isHalfOpenSensorMap.put(linkName,sensors);
		}
		sensors.add(sensorListener);
	}
	

	
	public Integer getHalfOpenTime() {
		return halfOpenTime;
	}

	public void setHalfOpenTime(Integer halfOpenTime) {
		this.halfOpenTime = halfOpenTime;
	}
	
	public Integer getOpenTime() {
		return openTime;
	}

	public void setOpenTime(Integer openTime) {
		this.openTime = openTime;
	}	

	public Integer getReductorTime() {
		return reductorTime;
	}

	public void setReductorTime(Integer reductorTime) {
		this.reductorTime = reductorTime;
	}


}
