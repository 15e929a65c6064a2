/*
 * Keeps a logical filter's outgoing links as two hash maps from each target to the link name it
 * receives with every status. The maps are built in the constructor and returned directly by the
 * getters, so callers work on the same instances.
 */
package org.zalranix.npc.components.logicalfilter;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

public abstract class NPCLogicalFilterHelper extends NPCAbstractComponent implements SensorListener {

	private Map<SensorListener, String> sensorListeners;
	private Map<Effector, String> effectors;

	public NPCLogicalFilterHelper() {
		super();
		sensorListeners = new HashMap<SensorListener, String>();
		effectors = new HashMap<Effector, String>();
	}

	public Map<Effector, String> getEffectors() {
		return effectors;
	}

	public Map<SensorListener, String> getSensorListeners() {
		return sensorListeners;
	}

	/**
	 * Linking the same listener or effector again replaces its link name instead of adding a
	 * second entry, since the target is the map key.
	 */
	public void linkOutS(SensorListener sensorListener, String sensorListenerLinkName) {
		sensorListeners.put(sensorListener, sensorListenerLinkName);
	}

	public void linkOutE(Effector effector, String effectorLinkName) {
		effectors.put(effector, effectorLinkName);
	}

}
