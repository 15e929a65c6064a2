package org.zalranix.npc.components.componentif;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

/**
 * Abstract class for implementations of if effector on npc platform.
 */
public abstract class NPCIfHelper extends NPCAbstractComponent implements SensorListener {

	/**
	 * Map with effectors and their link names to which the signal should be send if predicate true.
	 */
	protected Map<Effector, String> effectorsTrue;
	
	/**
	 * Map with effectors and their link names to which the signal should be send if predicate false.
	 */
	protected Map<Effector, String> effectorsFalse;
	
	/**
	 * Map from link names to the sensor listeners to which the signal
	 * should be send if predicate true.
	 */
	protected Map<String, Vector<SensorListener>> sensorListenersTrue;
	
	
	/**
	 * Map from link names to the sensor listeners to which the signal
	 * should be send if predicate false.
	 */
	protected Map<String, Vector<SensorListener>> sensorListenersFalse;
	
	
	public NPCIfHelper(){
		// All four maps start empty, so a predicate with nothing linked has no targets to signal.
		sensorListenersTrue = new HashMap<String, Vector<SensorListener>>();
		sensorListenersFalse = new HashMap<String, Vector<SensorListener>>();
		
		effectorsTrue = new HashMap<Effector, String>();
		effectorsFalse = new HashMap<Effector, String>();
	}
	
	/**
	 * Adds the given sensor listener under the link name for the case if predicate true.
	 */
 	public void linkOutTrue(SensorListener effector, String interfaceName) {
		// Listeners are grouped per link name; several listeners may share one name, and adding
		// the same listener twice under one name stores it twice, so it will receive the signal
		// twice.
		Vector<SensorListener> sensorListeners =sensorListenersTrue.get(interfaceName);
		// The first listener for a link name creates its list; later calls append to the existing
		// list.
		if(sensorListeners==null) sensorListeners=new Vector<SensorListener>();
		sensorListeners.add(effector);
		// The put only matters for a new list, since an existing one was already changed in place.
		sensorListenersTrue.put(interfaceName, sensorListeners);
	}

	/**
	 * Adds the given sensor listener under the link name for the case if predicate false.
	 */
	public void linkOutFalse(SensorListener effector, String interfaceName) {
		Vector<SensorListener> sensorListeners =sensorListenersFalse.get(interfaceName);
		if(sensorListeners==null) sensorListeners=new Vector<SensorListener>();
		sensorListeners.add(effector);
		sensorListenersFalse.put(interfaceName, sensorListeners);
	}
	
	
	/**
	 * Setter for given effector for the case if predicate true.
	 */
	public void linkOutTrueE(Effector effector, String interfaceName) {
		// Keyed by effector, so linking the same effector again replaces its earlier link name
		// instead of adding a second link.
		effectorsTrue.put(effector, interfaceName);
	}

	/**
	 * Setter for given effector for the case if predicate false.
	 */
	public void linkOutFalseE(Effector effector, String interfaceName) {
		effectorsFalse.put(effector, interfaceName);
	}
}
