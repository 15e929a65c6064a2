/*
 * Converts each card code read from a reader into a double and pushes it to every DoubleValue
 * listener attached through linkOut, grouped by link name in the inherited map.
 */
package org.zalranix.npc.components.readertofloat;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.DoubleValue;
import org.zalranix.npc.core.loger.LogType;

public class NPCReaderToFloat extends NPCReaderToFloatHelper {

	private static final long serialVersionUID = -8154399002728213478L;
	public NPCReaderToFloat() {}
	@Override
	public void onReader(String linkName, Long cardCode) {
		getInstance().getLogger().log(getComponentName(), LogType.DEBUG, linkName+" card code="+cardCode);
		Set<String> keys = doubleListeners.keySet();
		Iterator<String> keysIterator = keys.iterator();
		while(keysIterator.hasNext()){
			String floatListenerLinkName = keysIterator.next();
			Vector<DoubleValue> points = doubleListeners.get(floatListenerLinkName);
			Iterator<DoubleValue> iterator = points.iterator();
			while(iterator.hasNext()){
				DoubleValue point = iterator.next();
				// Each listener gets its own map key as the link name; the cast unboxes cardCode,
				// so a null code would throw at the first listener, after the log line.
				point.setDoubleValue(floatListenerLinkName, (double)cardCode);
			}
		}
	}
}
