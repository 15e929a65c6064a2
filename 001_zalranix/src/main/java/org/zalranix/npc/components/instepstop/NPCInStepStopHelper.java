/*
 * Holds the outgoing wiring for a step-stop component: two maps from link name to lists of sensor
 * listeners and effectors. The two link methods fill them, and the subclass reads them when it
 * sends its toggling status. Each map stays null until the first link call of its kind.
 */
package org.zalranix.npc.components.instepstop;

import java.util.HashMap;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

public abstract class NPCInStepStopHelper extends NPCAbstractComponent
		implements SensorListener, Effector {

	/**
	 * The same listener can be added twice under one name, and it is then notified twice per send.
	 */
	protected HashMap<String, Vector<SensorListener>> hashMapSensorListener;
	protected HashMap<String, Vector<Effector>> hashMapEffector;
	public static final String LINK_IN_SENSOR = "inS", lINK_IN_EFFECTOR = "inE";

	public NPCInStepStopHelper() {
		super();
	}

	public void linkOutSensorListener(SensorListener sensorListener,
			String sensorListenerLinkName) {

		if (hashMapSensorListener == null) { // if haspMap is not initialise
			hashMapSensorListener = new HashMap<String, Vector<SensorListener>>();
		}
		Vector<SensorListener> vector = hashMapSensorListener
				.get(sensorListenerLinkName);
		// A new link name gets its own list, so several targets can share one name.
		if (vector == null) {
			vector = new Vector<SensorListener>();
			hashMapSensorListener.put(sensorListenerLinkName, vector);
		}

		vector.add(sensorListener);

	}

	public void linkOutEffector(Effector effector, String effectorLinkName) {
		if (hashMapEffector == null) { 
			hashMapEffector = new HashMap<String, Vector<Effector>>();
		}

		Vector<Effector> vector = hashMapEffector.get(effectorLinkName);
		if (vector == null) {
			vector = new Vector<Effector>();
			hashMapEffector.put(effectorLinkName, vector);
		}
		vector.add(effector);
	}

}
