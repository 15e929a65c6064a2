/*
 * Holds the pulse length in milliseconds and the outgoing wiring, two maps from a link name to the
 * listeners or effectors that receive the pulse. Both maps stay null until the first link call of
 * their kind creates them, and the pulse senders skip a null map. The two string constants name
 * the input links that trigger a pulse.
 */
package org.zalranix.npc.components.outstepstop;

import java.util.HashMap;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

public abstract class NPCOutStepStopHelper extends NPCAbstractComponent implements SensorListener,Effector
{
	public static final Integer DEFAULT_IMPULSE_TIME = 500;

	public static final String LINK_IN_SENSOR = "inS";
	public static final String lINK_IN_EFFECTOR = "inE";

	protected Integer impulseTime;
	
	protected HashMap<String, Vector<SensorListener>> sendImpulseSensorMap;
	protected HashMap<String, Vector<Effector>> sendImpulseEffectorMap;

	public NPCOutStepStopHelper()
	{
		super();
		impulseTime = DEFAULT_IMPULSE_TIME;
	}

	public void linkOutImpulseSensorSend(SensorListener sensorListener, String impulseLinkName)
	{
		if(sendImpulseSensorMap == null)
		{
			sendImpulseSensorMap = new HashMap<>();
		}

		Vector<SensorListener> sensorListeners = sendImpulseSensorMap.get(impulseLinkName);

		if(sensorListeners == null)
		{
			sensorListeners = new Vector<>();
			
			sendImpulseSensorMap.put(impulseLinkName, sensorListeners);
		}
		
		// Duplicates are not filtered, so linking one listener twice under a name makes it receive
		// each pulse twice; several listeners may share one name.
		sensorListeners.add(sensorListener);
	}
	
	public void linkOutImpulseEffectorSend(Effector sensorListener, String impulseLinkName)
	{
		if(sendImpulseEffectorMap == null)
		{
			sendImpulseEffectorMap = new HashMap<>();
		}

		Vector<Effector> sensorListeners = sendImpulseEffectorMap.get(impulseLinkName);

		if(sensorListeners == null)
		{
			sensorListeners = new Vector<>();
			
			sendImpulseEffectorMap.put(impulseLinkName, sensorListeners);
		}
		
		sensorListeners.add(sensorListener);
	}

	
	public Integer getImpulseTime()
	{
		return impulseTime;
	}

	public void setImpulseTime(Integer impulseTime)
	{
		this.impulseTime = impulseTime;
	}
}
