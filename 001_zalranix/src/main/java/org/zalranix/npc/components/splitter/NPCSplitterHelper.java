/*
 * Holds the link tables for a three-tier splitter and the methods that fill them, while a subclass
 * supplies onSensor and walks the tables. Each tier has two maps: one from a link name to the
 * listeners joined under it, and one from an effector to the single link name it will be given.
 * Which tier a target joins depends only on which linkOut method is called. These methods add or
 * overwrite entries and none removes them, so a splitter with no links dispatches to nothing.
 */
package org.zalranix.npc.components.splitter;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

/**
 * NPCSplitter messeddge. NPCSplitter make a means priority
 * order calls of sensors and effectors. Priority1 is higher then priority2 and
 * priority2 is higher then priority3.
 * Links are: NPCSplitterHelper.LINK_IN_PRIORITY1,
 * NPCSplitterHelper.LINK_IN_PRIORITY2, NPCSplitterHelper.LINK_IN_PRIORITY3
 *
 */
public abstract class NPCSplitterHelper extends NPCAbstractComponent implements SensorListener {

    public static final String LINK_IN_PRIORITY1 = "InPriority1";
    public static final String LINK_IN_PRIORITY2 = "InPriority2";
    public static final String LINK_IN_PRIORITY3 = "InPriority3";
    /**
     * Keyed by effector, so linking the same effector twice in one tier keeps only the last link
     * name. The same effector may still sit in other tiers as well.
     */
    protected Map<Effector, String> effectors1;
    protected Map<Effector, String> effectors2;
    protected Map<Effector, String> effectors3;
    /**
     * Each link name maps to its listeners in the order they were added. Duplicates are kept, so a
     * listener linked twice under one name is called twice.
     */
    protected Map<String, Vector<SensorListener>> sensorListeners1;
    protected Map<String, Vector<SensorListener>> sensorListeners2;
    protected Map<String, Vector<SensorListener>> sensorListeners3;

    public NPCSplitterHelper() {
        super();

        effectors1 = new HashMap<Effector, String>();
        effectors2 = new HashMap<Effector, String>();
        effectors3 = new HashMap<Effector, String>();

        sensorListeners1 = new HashMap<String, Vector<SensorListener>>();
        sensorListeners2 = new HashMap<String, Vector<SensorListener>>();
        sensorListeners3 = new HashMap<String, Vector<SensorListener>>();

    }

    /**
     * Looks up the list for the name, creates it on first use, appends the listener and stores the
     * list back. The put matters only for a new list, since an existing one is changed in place.
     * For example, linking A then B under "x" gives "x" -> [A, B].
     */
    public void linkOutPriority1(SensorListener sensorListener, String sensorListenerLinkName) {
        Vector<SensorListener> v = sensorListeners1.get(sensorListenerLinkName);
        if (v == null) {
            v = new Vector<SensorListener>();
        }
        v.add(sensorListener);
        sensorListeners1.put(sensorListenerLinkName, v);
    }

    /**
     * Same steps as linkOutPriority1, but listeners here run only after all tier 1 targets.
     */
    public void linkOutPriority2(SensorListener sensorListener, String sensorListenerLinkName) {
        Vector<SensorListener> v = sensorListeners2.get(sensorListenerLinkName);
        if (v == null) {
            v = new Vector<SensorListener>();
        }
        v.add(sensorListener);
        sensorListeners2.put(sensorListenerLinkName, v);
    }

    /**
     * Same steps again for tier 3, the last to be called.
     */
    public void linkOutPriority3(SensorListener sensorListener, String sensorListenerLinkName) {
        Vector<SensorListener> v = sensorListeners3.get(sensorListenerLinkName);
        if (v == null) {
            v = new Vector<SensorListener>();
        }
        v.add(sensorListener);
        sensorListeners3.put(sensorListenerLinkName, v);
    }

    /**
     * Replaces any earlier link name for this effector in tier 1 only, leaving tiers 2 and 3
     * untouched.
     */
    public void linkOutPriority1E(Effector effector, String effectorLinkName) {
        effectors1.put(effector, effectorLinkName);
    }

    public void linkOutPriority2E(Effector effector, String effectorLinkName) {
        effectors2.put(effector, effectorLinkName);
    }

    public void linkOutPriority3E(Effector effector, String effectorLinkName) {
        effectors3.put(effector, effectorLinkName);
    }
}
