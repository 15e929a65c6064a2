/*
 * Maps a boolean sensor event to the configured on or off text and sends it to every registered
 * StringValue component; the helper's onSensor calls this only for the InFireTextChange link.
 */
package org.zalranix.npc.components.textchanger;

import java.util.Map;
import java.util.Set;

import org.zalranix.npc.components.interfaces.StringValue;

public class NPCTextChanger extends NPCTextChangerHelper {

	@Override
	protected void fireTextChange(String linkPort, Boolean currentValue) {
		//Do nothing if no value
		if(currentValue == null){
			return;
		}
		
		// Null was rejected above, so unboxing currentValue here cannot throw.
		String text = (currentValue) ? getTextOn() : getTextOff(); 

		Map<StringValue, String> components = getTextComponents();
		Set<Map.Entry<StringValue, String>> comps = components.entrySet();
		for (Map.Entry<StringValue, String> entry:comps){
			StringValue component = entry.getKey();
			String linkOut = entry.getValue();
			// Each component receives the text on the inbound link name it was registered with.
			component.setStringValue(linkOut, text);
		}
	}

}
