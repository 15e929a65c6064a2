package org.zalranix.npc.components.instepstop;

import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.ModuleConnectionNotifier;
import org.zalranix.npc.components.interfaces.SensorListener;

/**
 * Toggle component: every true input on a sensor or effector link broadcasts the current status to
 * all linked outputs, then flips it, so outputs alternate true, false, true.
 */
public class NPCInStepStop extends NPCInStepStopHelper {

	/**
	 * Starts true, so the first trigger sends true; getEffectorStatus reports the value the next
	 * trigger will send.
	 */
	public Boolean sendStatus;

	public NPCInStepStop() {
		sendStatus = true;
	}

	@Override
	public void onSensor(String linkName, Boolean status) {

		// False inputs are ignored and do not flip the status; a null status would throw on
		// unboxing here.
		if (status != false) { // if one of the sensor is received
			// Effectors are notified before sensor listeners, both with the value from before the
			// flip.
			sendEffectorMessage(hashMapEffector, sendStatus); // send
																// message to
																// all
																// effectors
			sendMessage(hashMapSensorListener, sendStatus); // send
															// message to
															// all
															// sensor
															// listeners
			sendStatus = !sendStatus; // update send status value
		}

	}

	/**
	 * Each listener receives the link name it was registered under, not the incoming link name;
	 * with no links registered the map is null and nothing is sent.
	 */
	public void sendMessage(HashMap<String, Vector<SensorListener>> hashMap,
			Boolean sendStatus) {

		if (hashMap != null) {
			Set<String> setKeys = hashMap.keySet();
			for (String key : setKeys) { // iterate in hashtable
				Vector<SensorListener> vector = hashMap.get(key); // take
																	// vector
																	// for
																	// a
																	// given
																	// key
				if (vector != null) {
					for (SensorListener listener : vector) {
						listener.onSensor(key, sendStatus); // send data to all
															// sensor listeners
					}
				}
			}
		}
	}

	public void sendEffectorMessage(HashMap<String, Vector<Effector>> hashMap,
			Boolean sendStatus) {
		if (hashMap != null) {
			Set<String> setKeys = hashMap.keySet();
			for (String key : setKeys) { // iterate in hashtable
				Vector<Effector> vector = hashMap.get(key); // take vector
															// for a given
															// key
				if (vector != null) {
					for (Effector listener : vector) {
						listener.setEffectorStatus(key, sendStatus); // send data
																		// to all
																		// effectors
					}
				}
			}
		}
	}

	public boolean getEffectorStatus(String linkName) {
		return sendStatus;
	}

	@Deprecated
	public void addModuleConnectionNotifier(ModuleConnectionNotifier moduleConnectionNotifier) {
	}

	/**
	 * Same behaviour as onSensor, so the component toggles whether driven as a listener or as an
	 * effector.
	 */
	@Override
	public void setEffectorStatus(String linkName, Boolean status) {
		if (status != false) { // if one of the sensor is received
			sendEffectorMessage(hashMapEffector, sendStatus); // send
																// message to
																// all
																// effectors
			sendMessage(hashMapSensorListener, sendStatus); // send
															// message to
															// all
															// sensor
															// listeners
			sendStatus = !sendStatus; // update send status value
		}

	}

}
