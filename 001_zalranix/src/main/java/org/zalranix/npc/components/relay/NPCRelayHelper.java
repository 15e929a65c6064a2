package org.zalranix.npc.components.relay;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

/**
 * 
 * This component - relay - has one control input link - connected to sensor.
 * Two data input link.
 * One data output link.
 * It's used as a relay in logical circuits...
 * 
 * Linkin: 
 * 		LINK_IN_TRUE (Boolean)
 * 		LINK_IN_FALSE (Boolean)
 * 		LINK_IN_CONTROL (Boolean)
 *
 */
abstract public class NPCRelayHelper extends NPCAbstractComponent implements SensorListener {
	// input
	public final static String LINK_IN_FALSE = "InFalse";
	public final static String LINK_IN_TRUE = "InTrue";
	// control input
	public final static String LINK_IN_CONTROL = "InControl";
	// output
	public final static String LINK_OUT = "Out";
	
	/** Relay status */
	protected Boolean relayStatus;
	/** Memory status (memory enabled) */
	protected Boolean memoryStatus;
	/** 
	 * Value stored while the relay could not pass it on
	 */
	protected Boolean memory;
	/**
	 * False while a blocked value waits to be replayed, and true once it has been sent or when
	 * nothing is stored.
	 */
	protected Boolean memorySend;
	
	/** effectors and their link names */
	protected Map<Effector,String> effectors;
	/** list of sensor listeners (components - usually) */
	protected Map<String,Vector<SensorListener>> sensorListeners;
	
	/**
	 * <br><br><b>Tags:</b><br>
	 * <span class="BSTag">profiled</span><br>
	 */
	public NPCRelayHelper(){
		// The relay starts with control false, so InFalse passes and InTrue is blocked until a
		// control event arrives.
		relayStatus = false;
		// Memory is off by default, so blocked inputs are dropped.
		memoryStatus = false;
		memory = false;
		// Starts as true so that the first control event replays nothing.
		memorySend = true;
		sensorListeners = new HashMap<String, Vector<SensorListener>>();
		effectors = new HashMap<Effector, String>();
	}

	/**
	 * Add sensor listener to list.
	 */
	public void linkOut(SensorListener sensorListener, String sensorListenerLinkName){
		Vector<SensorListener> sl = sensorListeners.get(sensorListenerLinkName);
		if(sl==null){
			sl = new Vector<SensorListener>();
		}
		// Duplicates are kept, so a listener added twice under one link is notified twice.
		sl.add(sensorListener);
		sensorListeners.put(sensorListenerLinkName, sl);
	}
	
	/**
	 * Add effector to list.
	 */
	public void linkOutE(Effector effector, String effectorLinkName){
		// Each effector holds one link name, and linking the same effector again replaces the
		// previous link name.
		effectors.put(effector,effectorLinkName);
	}
	
	/** Getter for Memory status */
	public Boolean getMemoryStatus() {
		return memoryStatus;
	}
	/** Setter for Memory status */
	public void setMemoryStatus(Boolean memoryStatus) {
		this.memoryStatus = memoryStatus;
	}
	
}
