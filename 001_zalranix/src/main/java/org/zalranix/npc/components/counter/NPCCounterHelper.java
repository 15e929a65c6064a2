package org.zalranix.npc.components.counter;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.components.interfaces.FloatValue;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.components.interfaces.StringValue;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.loger.NPCLogger;

/**
 * Base helper for counter components
 */
public abstract class NPCCounterHelper extends NPCAbstractComponent implements SensorListener {

	/**
	 * Link in increase
	 */
	public static final String LINK_IN_INCREASE = "InIncrease";

	/**
	 * Link in decrease
	 */
	public static final String LINK_IN_DECREASE = "InDecrease";

	/**
	 * Step value
	 */
	protected static final Float PROPERTY_STEP_VALUE = 0.0f;

	/**
	 * Float format
	 */
	protected static final String PROPERTY_FLOAT_FORMAT = "%.1f";

	/**
	 * Step value for counter
	 */
	protected Float stepValue;

	/**
	 * Format for float value of counter
	 */
	protected String floatFormat;

	/**
	 * Error links listener
	 */
	protected Map<SensorListener, String> errorListeners;

	/**
	 * Float values listeners
	 */
	protected Map<FloatValue, String> floatValueListeners;

	/**
	 * String value listeners
	 */
	protected Map<StringValue, String> stringValueListeners;

	/**
	 * Source of floatValue
	 */
	protected FloatValue sourceFloatValue;

	/**
	 * Source in link for floatValue
	 */
	protected String sourceFloatValueInLinkName;

	/**
	 * Source of stringValue
	 */
	protected StringValue sourceStringValue;

	/**
	 * Source in link for stringValue
	 */
	protected String sourceStringValueInLinkName;

	/**
	 * Logger
	 */
	private NPCLogger logger;

	/**
	 * Defaults: step 0.0, so the counter does not move until a step is set; format "%.1f"; no
	 * sources and empty listener maps.
	 */
	public NPCCounterHelper() {
		this.stepValue = PROPERTY_STEP_VALUE;
		this.floatFormat = PROPERTY_FLOAT_FORMAT;

		this.errorListeners = new HashMap<SensorListener, String>();
		this.floatValueListeners = new HashMap<FloatValue, String>();
		this.stringValueListeners = new HashMap<StringValue, String>();

		this.sourceFloatValue = null;
		this.sourceFloatValueInLinkName = null;

		this.sourceStringValue = null;
		this.sourceStringValueInLinkName = null;
	}

	/**
	 * Retrieves logger for component
	 * 
	 * @return logger of component
	 */
	public NPCLogger getLogger() {
		// The logger is resolved once and cached. Without an instance this throws
		// IllegalArgumentException, so error logging in the counter can throw as well.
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

	/**
	 * Gets step value
	 * 
	 * @return step value
	 */
	public Float getStepValue() {
		return stepValue;
	}

	/**
	 * Sets step value
	 * 
	 * @param stepValue
	 *            , step value
	 */
	public void setStepValue(Float stepValue) {
		// A null step falls back to PROPERTY_STEP_VALUE (0.0) when the counter steps.
		this.stepValue = stepValue;
	}

	/**
	 * Gets float format
	 * 
	 * @return float format
	 */
	public String getFloatFormat() {
		return floatFormat;
	}

	/**
	 * Sets float format
	 * 
	 * @param floatFormat
	 *            , float format
	 */
	public void setFloatFormat(String floatFormat) {
		// Must be a format taking one float argument; a null format falls back to "%.1f" when the
		// counter steps.
		this.floatFormat = floatFormat;
	}

	/**
	 * Links out is error occurred
	 * 
	 * @param sensorListener
	 * @param resourceName
	 */
	public void linkOutIsErrorOccured(SensorListener sensorListener, String resourceName) {
		// Listener maps are keyed by listener, so linking the same listener again replaces its
		// in-link name instead of adding a second one.
		errorListeners.put(sensorListener, resourceName);
	}

	/**
	 * Links out get value
	 * 
	 * @param floatValue
	 * @param resourceName
	 */
	public void linkOutGetValue(FloatValue floatValue, String resourceName) {
		// Only one float source is kept; a new link replaces the previous one.
		this.sourceFloatValue = floatValue;
		this.sourceFloatValueInLinkName = resourceName;
	}

	/**
	 * Links out set value
	 * 
	 * @param floatValue
	 * @param resourceName
	 */
	public void linkOutSetValue(FloatValue floatValue, String resourceName) {
		floatValueListeners.put(floatValue, resourceName);
	}

	/**
	 * Links out get string value
	 * 
	 * @param stringValue
	 * @param resourceName
	 */
	public void linkOutGetValueFromString(StringValue stringValue, String resourceName) {
		// Only one string source is kept, and it is read only when no float source is linked.
		this.sourceStringValue = stringValue;
		this.sourceStringValueInLinkName = resourceName;
	}

	/**
	 * Links out set string value
	 * 
	 * @param stringValue
	 * @param resourceName
	 */
	public void linkOutSetValueToString(StringValue stringValue, String resourceName) {
		stringValueListeners.put(stringValue, resourceName);
	}

	/**
	 * Handles decreasing counter operation
	 * 
	 * @param sensorValue
	 */
	protected abstract void decrease(Boolean sensorValue);

	/**
	 * Handles increasing counter operation
	 * 
	 * @param sensorValue
	 */
	protected abstract void increase(Boolean sensorValue);

	/**
	 * Any other resource name is ignored; sensorValue is passed on unchanged.
	 */
	@Override
	public void onSensor(String resourceName, Boolean sensorValue) {
		// Link names must match exactly, including case.
		if (LINK_IN_INCREASE.equals(resourceName)) {
			increase(sensorValue);
		} else if (LINK_IN_DECREASE.equals(resourceName)) {
			decrease(sensorValue);
		}
	}

}
