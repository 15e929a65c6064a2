/*
 * Fans one sensor status out to everything linked to this splitter in three fixed tiers: tier 1
 * sensor listeners, then tier 1 effectors, then the same pair for tier 2, then tier 3. The link
 * tables it walks are filled by the linkOut methods of the parent class. The incoming sensor name
 * is only logged. Each listener is called with the link name it was registered under, and each
 * effector with its own stored link name, while the status is passed on unchanged.
 */
package org.zalranix.npc.components.splitter;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.loger.LogType;

/**
 * NPCSplitter messeddge. NPCSplitter make a means priority
 * order calls of sensors and effectors Links are: NPCSplitterHelper.LINK_IN_PRIORITY1,
 * NPCSplitterHelper.LINK_IN_PRIORITY2, NPCSplitterHelper.LINK_IN_PRIORITY3
 *
 */
public class NPCSplitter extends NPCSplitterHelper {

    @Override
    public void onSensor(String sensorName, Boolean status) {
        // Logging comes before dispatch, so the entry is written even if a target throws and the
        // remaining tiers are never reached.
        getInstance().getLogger().log(getComponentName(), LogType.DEBUG, sensorName + " status=" + status);

        // SENSORS 1

        for (String linkName : sensorListeners1.keySet()) {
            // Every listener in the list is called, including one linked twice. Listeners under
            // one name run in the order they were linked, but link names come in HashMap iteration
            // order.
            for (SensorListener sl : sensorListeners1.get(linkName)) {
                sl.onSensor(linkName, status);
            }
        }


        // EFFECTORS 1

        Set<Map.Entry<Effector, String>> es = effectors1.entrySet();
        Iterator<Map.Entry<Effector, String>> mi = es.iterator();
        while (mi.hasNext()) {
            Map.Entry<Effector, String> me = mi.next();
            Effector e = me.getKey();
            String effectorSensor = me.getValue();
            // This tier's effectors run after all of its listeners and before the next tier
            // starts. Their order among themselves follows HashMap iteration, not link order.
            e.setEffectorStatus(effectorSensor, status);
        }

        // SENSORS 2

        for (String linkName : sensorListeners2.keySet()) {
            for (SensorListener sl : sensorListeners2.get(linkName)) {
                sl.onSensor(linkName, status);
            }
        }


        // EFFECTORS 2

        es = effectors2.entrySet();
        mi = es.iterator();
        while (mi.hasNext()) {
            Map.Entry<Effector, String> me = mi.next();
            Effector e = me.getKey();
            String effectorSensor = me.getValue();
            e.setEffectorStatus(effectorSensor, status);
        }

        // SENSORS 3

        for (String linkName : sensorListeners3.keySet()) {
            // Tier 3 runs last, so its targets see the status only after every tier 1 and tier 2
            // target has handled it.
            for (SensorListener sl : sensorListeners3.get(linkName)) {
                sl.onSensor(linkName, status);
            }
        }


        // EFFECTORS 3

        es = effectors3.entrySet();
        mi = es.iterator();
        while (mi.hasNext()) {
            Map.Entry<Effector, String> me = mi.next();
            Effector e = me.getKey();
            String effectorSensor = me.getValue();
            e.setEffectorStatus(effectorSensor, status);
        }
    }

}
