/*
 * Base for the range component: it holds the bounds, the perform-action flag and two listener
 * maps, and routes incoming links by name to the subclass. The bounds default to negative and
 * positive infinity, so any non-NaN value is in range until a bound is set. Perform-action
 * defaults to false, so a new value is evaluated only on an InExecute signal. Float inputs are
 * routed through setFloatValue and boolean signals through onSensor. Link names that match none of
 * the constants are ignored.
 */
package org.zalranix.npc.components.between;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.components.interfaces.FloatValue;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.loger.NPCLogger;

public abstract class NPCBetweenHepler extends NPCAbstractComponent implements SensorListener, FloatValue {

	public static final String LINK_IN_EXECUTE = "InExecute";
	public static final String LINK_IN_SET_MIN_VALUE = "InSetMinValue";
	public static final String LINK_IN_SET_MAX_VALUE = "InSetMaxValue";
	public static final String LINK_IN_SET_VALUE = "InSetValue";

	private static final Float PROPERTY_MIN = Float.NEGATIVE_INFINITY;
	private static final Float PROPERTY_MAX = Float.POSITIVE_INFINITY;
	private static final Boolean PROPERTY_PERFORM_ACTION_ENABLED = false;

	private Float min;
	private Float max;
	private Boolean performActionEnabled;

	/**
	 * Maps each listener to the in-link name that is passed back when the component fires. Because
	 * the map is keyed by listener, each listener holds one link name per outcome, and linking the
	 * same listener again replaces that name.
	 */
	private Map<SensorListener, String> trueListeners;
	private Map<SensorListener, String> falseListeners;

	public NPCBetweenHepler() {
		super();
		min = PROPERTY_MIN;
		max = PROPERTY_MAX;
		performActionEnabled = PROPERTY_PERFORM_ACTION_ENABLED;
		trueListeners = new HashMap<SensorListener, String>();
		falseListeners = new HashMap<SensorListener, String>();
	}

	private NPCLogger logger;

	/**
	 * Looks up the logger from the owning instance on the first call and caches it. Calling this
	 * before an instance is attached throws.
	 */
	public NPCLogger getLogger() {
		if (logger == null) {
			NPCInstance instance = getInstance();
			if (instance == null) {
				throw new IllegalArgumentException("Instance is null.");
			}
			NPCComponentName componentName = getComponentName();
			logger = instance.getLogger(componentName);
		}
		return logger;
	}

	public boolean getPerformActionEnabled() {
		return performActionEnabled;
	}

	public void setPerformActionEnabled(Boolean performActionEnabled) {
		this.performActionEnabled = performActionEnabled;

	}

	public Float getMin() {
		return min;
	}

	public void setMin(Float min) {
		this.min = min;
	}

	public Float getMax() {
		return max;
	}

	public void setMax(Float max) {
		this.max = max;
	}

	public Map<SensorListener, String> getTrueListeners() {
		return trueListeners;
	}

	public Map<SensorListener, String> getFalseListeners() {
		return falseListeners;
	}

	public void linkOutTrue(SensorListener trueListener, String inLinkName) {
		trueListeners.put(trueListener, inLinkName);
	}

	public void linkOutFalse(SensorListener falseListener, String inLinkName) {
		falseListeners.put(falseListener, inLinkName);
	}

	/**
	 * These set and read the same fields as setMin, setMax, getMin and getMax. The subclass uses
	 * the Float-named versions.
	 */
	public void setFloatMin(Float min) {
		this.min = min;
	}

	public void setFloatMax(Float max) {
		this.max = max;
	}

	public Float getFloatMax() {
		return max;
	}

	public Float getFloatMin() {
		return min;
	}

	protected abstract void execute();

	@Override
	public void onSensor(String linkName, Boolean status) {

		if (LINK_IN_EXECUTE.equals(linkName)) {
			this.execute();
		}

	}

	/**
	 * Always returns null, since this component exposes no readable float output.
	 */
	public Float getFloatValue(String linkName) {
		/**
		 * do nothing
		 */
		return null;
	}

	protected abstract void setMinValue(String linkName, Float value);

	protected abstract void setMaxValue(String linkName, Float value);

	protected abstract void setValue(String linkName, Float value);

	/**
	 * Link names are compared case-sensitively.
	 */
	public void setFloatValue(String linkName, Float value) {
		if (LINK_IN_SET_MAX_VALUE.equals(linkName)) {
			this.setMaxValue(linkName, value);
		} else if (LINK_IN_SET_MIN_VALUE.equals(linkName)) {
			this.setMinValue(linkName, value);
		} else if (LINK_IN_SET_VALUE.equals(linkName)) {
			this.setValue(linkName, value);
		}
	}

}
