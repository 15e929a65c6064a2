package org.zalranix.npc.components.firealarmlogic;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.Sensor;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

/**
 * Helper for logic component in alarm system.
 */
public abstract class NPCFireAlarmLogicHelper extends NPCAbstractComponent implements SensorListener{

	/**
	 * All {@link Sensor} which value is negated. 
	 */
	protected Map<Sensor, String> inverseSensors;
	
	/**
	 * All {@link Sensor} from which this component can catch information about
	 * fire. To access use link name in conjuction to that sensor.
	 */
	protected Map<Sensor, String> sensors;
	
	/**
	 * All {@link Effector} object which can simulate that sensors indicate fire.
	 */
	protected Map<Effector, String> indicationEffectors;
	
	/**
	 * All {@link Effector} objects which can simulate extinguishing fire.
	 */
	protected Map<Effector, String> pumpEffectors;
	
	/**
	 * Delay between simulation of effectors state. 
	 */
	protected Long delay;
	
	/**
	 * The maps start empty, so the logic can iterate them before anything is bound.
	 */
	public NPCFireAlarmLogicHelper(){
		
		super();
		sensors = new HashMap<Sensor, String>();
		inverseSensors = new HashMap<Sensor, String>();
		indicationEffectors = new HashMap<Effector, String>();
		pumpEffectors = new HashMap<Effector, String>();
		
	}
	
	/**
	 * Bind new indication {@link Effector} under informed link name.
	 * @param effector
	 * @param effectorLinkName
	 */
	public void linkOutIndication(Effector effector, String effectorLinkName){
		
		// Keys are the components and values are link names, so binding the same effector again
		// only replaces its link name.
		indicationEffectors.put(effector, effectorLinkName);
		
	}
	
	/**
	 * Bind new pump {@link Effector} under informed link name.
	 * @param effector
	 * @param effectorLinkName
	 */
	public void linkOutPump(Effector effector, String effectorLinkName){
		
		pumpEffectors.put(effector, effectorLinkName);
		
	}
	
	/**
	 * Bind new{@link Sensor} under informed link name.
	 * @param sensor
	 * @param sensorLinkName
	 */
	public void linkOutSensors(Sensor sensor, String sensorLinkName){
		
		// Sensors bound here count as fire when they read true, and inverse sensors count as fire
		// when they read false.
		sensors.put(sensor, sensorLinkName);
		
	}
	
	/**
	 * Bind new {@link Sensor} with value negation under informed link name.
	 * @param sensor
	 * @param sensorLinkName
	 */
	public void linkOutInverseSensors(Sensor sensor, String sensorLinkName){
		
		inverseSensors.put(sensor, sensorLinkName);
		
	}

	public Long getDelay() {
		return delay;
	}

	/**
	 * Used as the Timer period in milliseconds. It must be set to a positive value before a sensor
	 * first reports fire.
	 */
	public void setDelay(Long delay) {
		this.delay = delay;
	}
	
}
