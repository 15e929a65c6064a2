/*
 * Base for the water tank level component: it routes calls by link name to abstract hooks that a
 * subclass implements. Sensor readings are forwarded only on the sensor link, and listener
 * registration, lookup, removal and level queries only on the level link. Any other link is a
 * no-op, or yields null or -1. It also holds the current water level, which starts unset, and
 * looks up the component logger lazily.
 */
package org.zalranix.npc.components.watertanklevel;

import java.util.List;

import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.components.interfaces.WaterTankLevel;
import org.zalranix.npc.components.interfaces.WaterTankLevelListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.loger.NPCLogger;

public abstract class NPCWaterTankLevelHelper extends NPCAbstractComponent implements WaterTankLevel, SensorListener {

	public static final String LINK_IN_GET_WATER_TANK_LEVEL = "InGetWaterTankLevel";
	public static final String LINK_IN_WATER_TANK_SENSOR = "InWaterTankSensor";
	
	
	/**
	 * Initial water level; null means no level is known yet.
	 */
	private static final Integer PROPERTY_WATER_LEVEL = null;
	
	private Integer waterLevel;
	
	private NPCLogger logger;
	
	public NPCWaterTankLevelHelper() {
		super();
		waterLevel = PROPERTY_WATER_LEVEL;
	}
	
	public NPCLogger getLogger() {
		// The logger is looked up once from the component's instance and then cached. Before an
		// instance is attached this throws IllegalArgumentException instead of returning null.
		if(logger == null) {
			NPCInstance instance = getInstance();
			if(instance == null) {
				throw new IllegalArgumentException("Instance is null.");
			}
			NPCComponentName name = getComponentName();
			logger = instance.getLogger(name);
		}
		
		return logger;
	}
	
	public Integer getWaterLevel() {
		return waterLevel;
	}

	public void setWaterLevel(Integer waterLevel) {
		this.waterLevel = waterLevel;
	}

	protected abstract void sensorChanged(String linkRef, Boolean value);

	public void onSensor(String linkRef, Boolean value) {
		// The constant is on the left, so a null link name simply fails the match rather than
		// throwing.
		if(LINK_IN_WATER_TANK_SENSOR.equals(linkRef)) {
			sensorChanged(linkRef,value);
		}
		
	}
	
	protected abstract void addWaterTankLevelSensorListener(String linkRef, WaterTankLevelListener listener);

	public void addWaterTankLevelListener(String linkRef, WaterTankLevelListener listener) {
		if(LINK_IN_GET_WATER_TANK_LEVEL.equals(linkRef)) {
			addWaterTankLevelSensorListener(linkRef, listener);
		}
	}

	protected abstract List<WaterTankLevelListener> getWaterTankLevelSensorListeners(String linkRef);
	
	public List<WaterTankLevelListener> getWaterTankLevelListeners(String linkRef) {
		List<WaterTankLevelListener> l = null;
		if(LINK_IN_GET_WATER_TANK_LEVEL.equals(linkRef)) {
			l = getWaterTankLevelSensorListeners(linkRef);
		}
		// Any link other than the level link gives null, not an empty list.
		return l;
	}

	protected abstract void removeWaterTankLevelSensorListener(String linkRef, WaterTankLevelListener listener) ;
	
	public void removeWaterTankLevelListener(String linkRef, WaterTankLevelListener listener) {
		if(LINK_IN_GET_WATER_TANK_LEVEL.equals(linkRef)) {
			removeWaterTankLevelSensorListener(linkRef, listener);
		}
	}


	protected abstract int getLevel(String linkRef);
	
	public int getWaterTankLevel(String linkRef) {
		if(LINK_IN_GET_WATER_TANK_LEVEL.equals(linkRef)) {
			return getLevel(linkRef);
		}
		// Unknown links give -1, the same value the subclass returns for an unset level, so
		// callers cannot tell these two cases apart.
		return -1;
	}
	
}
