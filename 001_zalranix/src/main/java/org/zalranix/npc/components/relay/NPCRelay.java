/*
 * Routes Boolean signals like a relay: the control link sets relayStatus, which picks whether the
 * InTrue or the InFalse input is passed on. A passed value goes to every registered sensor
 * listener, under the listener's own link name, and to every effector, with its link name. With
 * memory enabled, a value arriving on the blocked input is stored and sent once on the next
 * control signal.
 */
package org.zalranix.npc.components.relay;

import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.loger.LogType;

/**
 * 
 * <span class="BSDoc">@aspect</span>
 * <span class="BSTag">profiled</span>
 * <p>
 * 
 *
 */
public class NPCRelay extends NPCRelayHelper {

	/** 
	 * Sensor input listener.
	 * @param linkName name of link (input, sensor)
	 * @param status true/false - sensor status
	 * <br><br><b>Tags:</b><br>
	 * <span class="BSTag">profiled</span><br>
	 */
	@Override
	public void onSensor(String linkName, Boolean status){
		getInstance().getLogger().log(getComponentName(), LogType.DEBUG,linkName +" status="+status);
		
		// A control signal only changes relayStatus; it forwards nothing itself except a pending
		// stored value.
		if(linkName.equals(NPCRelay.LINK_IN_CONTROL)){
			relayStatus = status;
			// send the stored value once, if memory is enabled
			if(memoryStatus && !memorySend){
				for(String linkname : sensorListeners.keySet()){
					Vector<SensorListener> sl = sensorListeners.get(linkname);
					for(SensorListener l : sl){
						l.onSensor(linkname, memory);
					}
				}
				Set<Entry<Effector, String>> set = effectors.entrySet();
				Iterator<Entry<Effector, String>> it = set.iterator();
				while(it.hasNext()){
					Entry<Effector, String> e = it.next();
					e.getKey().setEffectorStatus(e.getValue(), memory);
				}
				// Marks the stored value as delivered so that later control signals do not resend
				// it.
				memorySend = true;
			}
		}
			
		// true
		if(linkName.equals(NPCRelay.LINK_IN_TRUE)){
			// The incoming value is forwarded unchanged, so with relayStatus true an InTrue of
			// false sends false to the outputs.
			if(relayStatus){
				for(String linkname : sensorListeners.keySet()){
					Vector<SensorListener> sl = sensorListeners.get(linkname);
					for(SensorListener l : sl){
						l.onSensor(linkname, status);
					}
				} 
				Set<Entry<Effector, String>> set = effectors.entrySet();
				Iterator<Entry<Effector, String>> it = set.iterator();
				while(it.hasNext()){
					Entry<Effector, String> e = it.next();
					e.getKey().setEffectorStatus(e.getValue(), status);
				}
			} else if(memoryStatus){
				// Only the latest blocked value is kept, and clearing memorySend makes the next
				// control signal deliver it.
				memory = status;
				memorySend = false;
			}
		}
			
		// false
		if(linkName.equals(NPCRelay.LINK_IN_FALSE)){
			// Mirrors the InTrue branch, passing values only while relayStatus is false.
			if(!relayStatus){
				for(String linkname : sensorListeners.keySet()){
					Vector<SensorListener> sl = sensorListeners.get(linkname);
					for(SensorListener l : sl){
						l.onSensor(linkname, status);
					}
				} 
				
				Set<Entry<Effector, String>> set = effectors.entrySet();
				Iterator<Entry<Effector, String>> it = set.iterator();
				while(it.hasNext()){
					Entry<Effector, String> e = it.next();
					e.getKey().setEffectorStatus(e.getValue(), status);
				}
			}else if(memoryStatus){
				memory = status;
				memorySend = false;
			}
		}
	}
	
}
