/*
 * Records the outgoing wiring of an authorizer component. Listener links are stored per link name
 * in Vectors, and each call appends one more target. Effectors map to their link name, and the
 * reader and the access point are single slots that each new link overwrites. The class only
 * stores these targets and the controllable flag; subclasses read them to deliver events.
 */
package org.zalranix.npc.components.authorizer;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.NumberListener;
import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.components.interfaces.ReaderListener;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.components.interfaces.SimpleContourAccessPoint;
import org.zalranix.npc.core.components.NPCAbstractComponent;

/**
 * Base for authorizer components. Keeps the outgoing links (success
 * listeners and effectors, number and reader control listeners, the reader
 * and the access point) registered through the link* methods.
 */
public abstract class NPCAuthorizerHelper extends NPCAbstractComponent
	implements SensorListener, ReaderListener, NumberListener {
    private static final long serialVersionUID = -2587289139524492569L;
    public static final String LINK_IN_CONTROL = "InControl";
    public static final String LINK_IN_READER = "InReader";
    public static final String LINK_IN_CLEAR = "InClear";
    public static final String LINK_IN_NUMBER = "InNumber";
    public static final String LINK_OUT_SUCCESS = "OutSuccess";
    public static final String LINK_OUT_READER_CONTROL = "OutReaderControl";
    public static final String LINK_OUT_NUMBER_CONTROL = "OutNumberControl";
    public static final String LINK_OUT_ACCESS_POINT = "OutAccessPoint";
    public static final String LINK_OUT_READER = "OutReader";

    /**
     * Starts as null and has no setter here, so a subclass has to assign it.
     */
    protected Long code;
    protected Boolean controllable;
    /**
     * Number control listeners grouped by link name.
     */
    protected Map<String, Vector<NumberListener>> numberListeners;

    /**
     * Keyed by effector, so linking the same effector again replaces its link name instead of
     * adding a second entry.
     */
    protected Map<Effector, String> effectorsSuccess;
    protected Map<String, Vector<SensorListener>> sensorListenersSuccess;
    protected Map<String, Vector<ReaderListener>> readerListeners;
    protected Reader reader;
    protected String readerLinkName;
    protected SimpleContourAccessPoint simpleAccessPoint;
    protected String simpleAccessPointLinkName;

    public NPCAuthorizerHelper(){
	super();
	// Boxed Boolean, so setControllable can store null, and a caller that unboxes
	// getControllable's result would then fail.
	code = null;
	controllable = true;

	// All maps are created up front, so the link methods can call get without null checks.
	numberListeners = new HashMap<String, Vector<NumberListener>>();
	readerListeners = new HashMap<String, Vector<ReaderListener>>();
	sensorListenersSuccess = new HashMap<String, Vector<SensorListener>>();
	effectorsSuccess = new HashMap<Effector, String>();
    }

    public void linkOutSuccess(SensorListener sensorListener, String sensorListenerLinkName) {
	// Get-or-create: the first call under "A" builds [l1], and a second call under "A" appends to
	// give [l1, l2]. A HashMap also accepts a null link name as a key.
	final Vector<SensorListener> ll = sensorListenersSuccess.get(sensorListenerLinkName);
	Vector<SensorListener> n = null;
	if (ll == null) {
	    n = new Vector<SensorListener>();
	} else {
	    n = ll;
	}
	// No duplicate check, so linking the same listener twice under one name lists it twice.
	n.add(sensorListener);
	// When the Vector already existed, this stores the same object again; it only matters for a
	// newly created Vector.
	sensorListenersSuccess.put(sensorListenerLinkName, n);
    }

    public void linkOutSuccessE(Effector effector, String effectorLinkName) {
	effectorsSuccess.put(effector, effectorLinkName);
    }

    public void linkOutNumberControl(NumberListener numberListener, String numberListenerLinkName) {
	// Same get-or-append pattern as linkOutSuccess, grouping number listeners by link name.
	final Vector<NumberListener> ll = numberListeners.get(numberListenerLinkName);
	Vector<NumberListener> n = null;
	if (ll == null) {
	    n = new Vector<NumberListener>();
	} else {
	    n = ll;
	}
	n.add(numberListener);
	numberListeners.put(numberListenerLinkName, n);
    }

    public void linkOutReaderControl(ReaderListener readerListener, String readerListenerLinkName) {
	// Same pattern again, here for reader listeners.
	final Vector<ReaderListener> ll = readerListeners.get(readerListenerLinkName);
	Vector<ReaderListener> n = null;
	if (ll == null) {
	    n = new Vector<ReaderListener>();
	} else {
	    n = ll;
	}
	n.add(readerListener);
	readerListeners.put(readerListenerLinkName, n);
    }

    public void linkOutReader(Reader reader, String readerLinkName) {
	// Only one reader is kept, so a later call replaces both the reader and its link name.
	this.reader = reader;
	this.readerLinkName = readerLinkName;
    }

    public void linkOutAccessPoint(SimpleContourAccessPoint simpleAccessPoint,
	    String simpleAccessPointLinkName) {
	// Replaces any previously linked access point together with its link name.
	this.simpleAccessPoint = simpleAccessPoint;
	this.simpleAccessPointLinkName = simpleAccessPointLinkName;
    }

    public Boolean getControllable() {
	return controllable;
    }

    public void setControllable(Boolean controllable) {
	this.controllable = controllable;
    }
}
