/*
 * Turns a signal arriving on the inS or inE link into a timed pulse. Each matching onSensor or
 * setEffectorStatus call starts a new StepThread, which pushes true to every linked sensor
 * listener and effector, sleeps impulseTime milliseconds, then pushes false. The incoming status
 * is ignored, so a false input fires a pulse just as true does. Overlapping triggers run as
 * separate threads, so their pulses can interleave.
 */
package org.zalranix.npc.components.outstepstop;

import java.util.HashMap;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.ModuleConnectionNotifier;
import org.zalranix.npc.components.interfaces.SensorListener;

public class NPCOutStepStop extends NPCOutStepStopHelper
{	
	// Sends a true impulse to all linked targets, waits impulseTime ms, then sends false.
	class StepThread extends Thread
	{
		@Override
		public void run()
		{
			super.run();

			try
			{
				sendMessage(sendImpulseSensorMap, true);
				sendEffectorMessage(sendImpulseEffectorMap, true);
				// The sleep runs on this worker thread, so the triggering caller returns at once;
				// with the default 500, receivers see true for about half a second.
				sleep(impulseTime);
				sendMessage(sendImpulseSensorMap, false);
				sendEffectorMessage(sendImpulseEffectorMap, false);
			} 
			catch (InterruptedException e)
			{
				// When interrupted during the sleep, only the trace is printed and the false
				// messages are not sent.
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onSensor(String sensorSourceLinkName, Boolean status)
	{
		if(sensorSourceLinkName.equals(LINK_IN_SENSOR) || sensorSourceLinkName.equals(lINK_IN_EFFECTOR))
		{
			StepThread impulseThread = new StepThread();
			impulseThread.start();
		}
	}
	
	public void sendMessage(HashMap<String, Vector<SensorListener>> sensorListeners, Boolean status)
	{
		if(sensorListeners != null)
		{
			for(String key : sensorListeners.keySet())
			{
				Vector<SensorListener> sensors = sensorListeners.get(key);
				
				if(sensors != null)
				{
					for(SensorListener sensorListener : sensors)
					{
						// Each listener is passed the map key, which is the link name it was
						// registered under, not the link that triggered this component.
						sensorListener.onSensor(key, status);
					}
				}
			}
		}
	}
	
	public void sendEffectorMessage(HashMap<String, Vector<Effector>> sensorListeners, Boolean status)
	{
		if(sensorListeners != null)
		{
			for(String key : sensorListeners.keySet())
			{
				Vector<Effector> sensors = sensorListeners.get(key);
				
				if(sensors != null)
				{
					for(Effector sensorListener : sensors)
					{
						sensorListener.setEffectorStatus(key, status);
					}
				}
			}
		}
	}

	public boolean getEffectorStatus(String sourceEffectorLinkName)
	{
		return false;
	}

	@Override
	public void setEffectorStatus(String sourceEffectorLinkName, Boolean status)
	{
		if(sourceEffectorLinkName.equals(LINK_IN_SENSOR) || sourceEffectorLinkName.equals(lINK_IN_EFFECTOR))
		{
			StepThread impulseThread = new StepThread();
			impulseThread.start();
		}
	}

	@Deprecated
	public void addModuleConnectionNotifier(ModuleConnectionNotifier moduleConnectionNotifier)
	{
	}
}
