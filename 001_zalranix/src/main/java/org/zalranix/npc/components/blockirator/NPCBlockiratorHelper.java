/*
 * Holds the block time and the outgoing link tables that NCBlockirator forwards through.
 * linkOutSensorListener and linkOutEffector file each target under a link name, creating the map
 * and the per-name list on first use, so both maps stay null until something is linked.
 */
package org.zalranix.npc.components.blockirator;

import java.util.HashMap;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

/**
 * an component that will block the signal for a given time
 * 
 */
public abstract class NPCBlockiratorHelper extends NPCAbstractComponent
		implements SensorListener, Effector {

	/**
	 * Zero milliseconds, so without setBlockTime the block lasts only while the value is being
	 * forwarded.
	 */
	public static final Integer DEFAULT_BLOCK_TIME = 0;// given in miliseconds

	protected Integer blockTime;

	public static final String LINK_IN_SIGNAL_SENSOR = "inSignalSensor";

	public static final String LINK_IN_SIGNAL_EFFECTOR = "inSignalEffector";

	protected HashMap<String, Vector<SensorListener>> sensorListenerMap;

	protected HashMap<String, Vector<Effector>> effectorMap;

	public NPCBlockiratorHelper() {
		super();
		blockTime = DEFAULT_BLOCK_TIME;

	}

	public void linkOutSensorListener(SensorListener listener, String key) {
		if (sensorListenerMap == null)
			sensorListenerMap = new HashMap<String, Vector<SensorListener>>();
		Vector<SensorListener> vector = sensorListenerMap.get(key);

		if (vector == null) {
			vector = new Vector<SensorListener>();

			sensorListenerMap.put(key, vector);

		}
		// Duplicates are not checked, so linking the same listener twice under one name makes it
		// receive each value twice.
		vector.add(listener);
	}

	public void linkOutEffector(Effector effector, String effectorLinkName) {
		if (effectorMap == null)
			effectorMap = new HashMap<String, Vector<Effector>>();
		Vector<Effector> vector = effectorMap.get(effectorLinkName);

		if (vector == null) {
			vector = new Vector<Effector>();

			effectorMap.put(effectorLinkName, vector);

		}
		vector.add(effector);
	}

	public Integer getBlockTime() {
		return blockTime;
	}

	public void setBlockTime(Integer blockTime) {
		this.blockTime = blockTime;
	}

}
