/*
 * Relays a Boolean status to every linked sensor listener and effector, but only when it differs
 * from the last status received, with null treated as a distinct state. Each outgoing call passes
 * the link name stored for that target rather than the incoming one, and listeners are notified
 * before effectors.
 */
package org.zalranix.npc.components.logicalfilter;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.loger.LogType;

public class NPCLogicalFilter extends NPCLogicalFilterHelper {
	
	/**
	 * Last status received; it starts as null, so an initial null input is not forwarded.
	 */
	private Boolean value = null;

	@Override
	public void onSensor(String linkName, Boolean status) {
		getInstance().getLogger().log(getComponentName(), LogType.DEBUG, linkName + " status=" + status);
		
		// Null-safe change test: previous true then null forwards, previous null then null does
		// not, previous false then true forwards.
		if(status == null ? value != null : !status.equals(value)) {
			// send to sensor listeners
			Map<SensorListener, String> sensorListeners = getSensorListeners();
			Set sensorsSet = sensorListeners.entrySet();
			Iterator sensorsInterator = sensorsSet.iterator();

			while (sensorsInterator.hasNext()) {
				Map.Entry sensorEntry = (Map.Entry) sensorsInterator.next();
				SensorListener sensor = (SensorListener) sensorEntry.getKey();
				String sensorLinkName = (String) sensorEntry.getValue();

				sensor.onSensor(sensorLinkName, status);
			}
			
			// send to effectors
			Map<Effector, String> effectors = getEffectors();
			Set effectorsEntrySet = effectors.entrySet();
			Iterator effectorsInterator = effectorsEntrySet.iterator();

			while (effectorsInterator.hasNext()) {
				Map.Entry effectorEntry = (Map.Entry) effectorsInterator.next();
				Effector effector = (Effector) effectorEntry.getKey();
				String effectorLinkName = (String) effectorEntry.getValue();

				effector.setEffectorStatus(effectorLinkName, status);
			}
		}
		
		// Stored even when unchanged, so value always holds the latest input.
		value = status;
	}
}
