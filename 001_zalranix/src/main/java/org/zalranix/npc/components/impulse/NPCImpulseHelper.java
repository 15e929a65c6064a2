/*
 * Holds the link tables and pulse length that NPCImpulse's thread reads when it fires: linkOut and
 * linkOutE record where pulses go.
 */
package org.zalranix.npc.components.impulse;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

public abstract class NPCImpulseHelper extends NPCAbstractComponent implements SensorListener {

    /**
     * name of the input link
     */
    public final static String LINK_IN = "In";

    /**
     * name of the output link
     */
    public final static String LINK_OUT = "Out";

    /**
     * time of the impulse
     */
    protected Integer timeToWait;

    /**
     * Each effector is kept once; linking it again replaces its link name instead of adding a
     * second pulse.
     */
    protected Map<Effector, String> effectors;
    /**
     * Keyed by the listener's link name; duplicates are kept, so a listener added twice under one
     * name is pulsed twice.
     */
    protected Map<String, Vector<SensorListener>> sensorListeners;

    
    public NPCImpulseHelper() {
        super();
        // Default pulse of 100 ms, as passed to Thread.sleep.
        timeToWait = 100;
        sensorListeners = new HashMap<String, Vector<SensorListener>>();
        effectors = new HashMap<Effector, String>();
    }

    public void linkOut(SensorListener sensorListener, String sensorListenerLinkName) {
        Vector<SensorListener> sensorListeners = this.sensorListeners.get(sensorListenerLinkName);
        // The first listener for a name creates the list that the put below stores; for a known
        // name the put re-stores the same list.
        if(sensorListeners == null)
            sensorListeners = new Vector<SensorListener>();
        sensorListeners.add(sensorListener);
        this.sensorListeners.put(sensorListenerLinkName, sensorListeners);
    }

    public void linkOutE(Effector effector, String effectorLinkName) {
        effectors.put(effector, effectorLinkName);
    }
   
    /**
     * @return the timeToWait
     */
    public Integer getTimeToWait() {
        return timeToWait;
    }

    /**
     * @param timeToWait the timeToWait to set
     */
    public void setTimeToWait(Integer timeToWait) {
        this.timeToWait = timeToWait;
    }

}
