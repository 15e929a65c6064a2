/*
 * Holds the state and the outgoing wiring for a component that compares two numbers and reports
 * one of four outcomes: more, less, equal or NA. It keeps the two operands, a control flag and a
 * countAfter setting. For each outcome it keeps two kinds of targets: sensor listeners grouped by
 * link name, and effectors each mapped to one link name. The link methods only add targets to
 * these collections, so they can be called in any order and at any time after construction.
 */
package org.zalranix.npc.components.numbercomparer;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.FloatValue;
import org.zalranix.npc.components.interfaces.NumberListener;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

public abstract class NPCNumberComparerHelper extends NPCAbstractComponent implements SensorListener, NumberListener, FloatValue {
	
	/**
	 * Input link names. The string values are the names themselves, so changing a value changes
	 * the name a link must use.
	 */
	public static final String LINK_IN_FIRST_NUMBER = "InFirstNumber";
	
	public static final String LINK_IN_SECOND_NUMBER = "InSecondNumber";

	public static final String LINK_IN_SET_FIRST_NUMBER_FLOAT = "InSetFirstNumberFloat";
	
	public static final String LINK_IN_SET_SECOND_NUMBER_FLOAT = "InSetSecondNumberFloat";

	public static final String LINK_IN_EXECUTE_FIRST_NUMBER_FLOAT = "InExecuteFirstNumberFloat";
	
	public static final String LINK_IN_EXECUTE_SECOND_NUMBER_FLOAT = "InExecuteSecondNumberFloat";

	public static final String LINK_IN_CLEAR = "InClear";

	public static final String LINK_IN_EXECUTE = "InExecute";
	
	/**
	 * Output link names, one for each of the four outcome groups of maps below.
	 */
	public static final String LINK_OUT_MORE = "OutMore";
	
	public static final String LINK_OUT_LESS = "OutLess";
	
	public static final String LINK_OUT_EQUAL = "OutEqual";
	
	public static final String LINK_OUT_NA = "OutNA";

	/**
	 * Assigned to countAfter in the constructor; setCountAfter can replace it.
	 */
	public static final Integer DEFAULT_COUNT_AFTER = 2;
	
	/**
	 * The operands are boxed and the constructor sets them to null, so any code that reads them
	 * must allow for null before unboxing.
	 */
	protected Long firstNumber;

	protected Long secondNumber;

	/**
	 * Starts as false in the constructor.
	 */
	protected Boolean control;
	
	protected Integer countAfter;
	
	///////////////// out ///////////////////
	protected Map<Effector,String> effectorsMore;

	protected Map<Effector, String> effectorsLess;

	protected Map<Effector,String> effectorsEqual;
	
	protected Map<Effector,String> effectorsNA;
	
	/**
	 * Keyed by link name, and each key holds a Vector. Several listeners can share a link name,
	 * and nothing stops the same listener from being added twice.
	 */
	protected Map<String, Vector<SensorListener>> sensorListenersMore;

	protected Map<String, Vector<SensorListener>> sensorListenersLess;

	protected Map<String, Vector<SensorListener>> sensorListenersEqual;

	protected Map<String, Vector<SensorListener>> sensorListenersNA;

	/**
	 * Every map is created empty here, so the link methods never meet a null map.
	 */
	public NPCNumberComparerHelper() {
		super();
		this.firstNumber = null;
		this.secondNumber = null;
		this.control = false;
		
		sensorListenersMore = new HashMap<String, Vector<SensorListener>>();
		sensorListenersLess = new HashMap<String, Vector<SensorListener>>();
		sensorListenersEqual = new HashMap<String, Vector<SensorListener>>();
		sensorListenersNA = new HashMap<String, Vector<SensorListener>>();
		
		this.effectorsEqual = new HashMap<Effector, String>();
		this.effectorsLess = new HashMap<Effector, String>();
		this.effectorsMore = new HashMap<Effector, String>();
		this.effectorsNA = new HashMap<Effector, String>();
		
		this.countAfter = DEFAULT_COUNT_AFTER;
	}

	/**
	 * Gets or creates the Vector for the name, then puts it back. The put only matters when the
	 * Vector is new, because an existing one is already in the map. For example, linking A and
	 * then B under "X" gives "X" -> [A, B], and linking A twice gives [A, A].
	 */
	public void linkOutMore(SensorListener sensorListener, String sensorListenerLinkName) {
		Vector<SensorListener> sensorListeners = sensorListenersMore.get(sensorListenerLinkName);
		if (sensorListeners == null) {
			sensorListeners = new Vector<SensorListener>();
		}
		sensorListeners.add(sensorListener);
		sensorListenersMore.put(sensorListenerLinkName, sensorListeners);
	}

	public void linkOutLess(SensorListener sensorListener, String sensorListenerLinkName) {
		Vector<SensorListener> sensorListeners = sensorListenersLess.get(sensorListenerLinkName);
		if (sensorListeners == null) {
			sensorListeners = new Vector<SensorListener>();
		}
		sensorListeners.add(sensorListener);
		sensorListenersLess.put(sensorListenerLinkName, sensorListeners);
	}

	public void linkOutEqual(SensorListener sensorListener, String sensorListenerLinkName) {
		Vector<SensorListener> sensorListeners = sensorListenersEqual.get(sensorListenerLinkName);
		if (sensorListeners == null) {
			sensorListeners = new Vector<SensorListener>();
		}
		sensorListeners.add(sensorListener);
		sensorListenersEqual.put(sensorListenerLinkName, sensorListeners);
	}

	public void linkOutNA(SensorListener sensorListener, String sensorListenerLinkName) {
		Vector<SensorListener> sensorListeners = sensorListenersNA.get(sensorListenerLinkName);
		if (sensorListeners == null) {
			sensorListeners = new Vector<SensorListener>();
		}
		sensorListeners.add(sensorListener);
		sensorListenersNA.put(sensorListenerLinkName, sensorListeners);
	}

	/**
	 * The map is keyed by effector, so each effector holds one name per outcome. Linking e as "X"
	 * and then as "Y" leaves e -> "Y".
	 */
	public void linkOutMoreE(Effector effector, String effectorLinkName) {
		this.effectorsMore.put(effector, effectorLinkName);
	}

	public void linkOutLessE(Effector effector, String effectorLinkName) {
		this.effectorsLess.put(effector, effectorLinkName);
	}

	public void linkOutEqualE(Effector effector, String effectorLinkName) {
		this.effectorsEqual.put(effector, effectorLinkName);
	}

	public void linkOutNAE(Effector effector, String effectorLinkName) {
		this.effectorsNA.put(effector, effectorLinkName);
	}

	public Integer getCountAfter() {
		return countAfter;
	}

	/**
	 * Stores the value as given, with no range or null check.
	 */
	public void setCountAfter(Integer countAfter) {
		this.countAfter = countAfter;
	}

}
