/*
 * Implements a counter component that, on each increase or decrease signal routed by its base
 * class, reads the current value, adds or subtracts one step and passes the result on. The value
 * comes from a linked float source or, failing that, a linked string source. The new number goes
 * to the float listeners and its formatted text to the string listeners, with each listener called
 * with its own in-link name. After a successful update every error listener receives true. When no
 * value can be read they receive false and nothing else is sent.
 */
package org.zalranix.npc.components.counter;

import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

import org.zalranix.npc.components.interfaces.FloatValue;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.components.interfaces.StringValue;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.loger.NPCLogger;

public class NPCCounter extends NPCCounterHelper {

	@Override
	protected void decrease(Boolean status) {
		// The Boolean sensor value is not consulted, so every signal on the decrease link counts,
		// whatever its value.
		incDec(-1);
	}

	@Override
	protected void increase(Boolean status) {
		incDec(1);
	}

	private void incDec(int mark) {
		Float oldValue = getFloatValue();
		if (oldValue == null) {
			fireOperationSuccessful(false);
			return;
		}

		// Calculate new value
		Float newValue = oldValue + (stepValue != null ? mark * stepValue : mark * PROPERTY_STEP_VALUE);

		// Create string value
		String newStringValue = null;
		// Example: old value 2.0 with step 0.5 on increase gives 2.5, which the default format
		// "%.1f" renders as "2.5" in a locale using a dot. A null step or format falls back to the
		// class defaults, and the default step of 0.0 leaves the value unchanged.
		if (floatFormat != null) {
			newStringValue = String.format(floatFormat, newValue);
		} else {
			newStringValue = String.format(PROPERTY_FLOAT_FORMAT, newValue);
		}

		// Set values
		fireFloatValueChange(newValue);
		// Float listeners are notified before string listeners, and the success status is sent
		// only after both.
		fireStringValueChange(newStringValue);
		fireOperationSuccessful(true);

	}

	/**
	 * Retrieves float value from linked sender
	 * 
	 * @return current float value
	 */
	private Float getFloatValue() {
		Float tmp = null;

		// The float source wins when both are linked; with neither linked the result is null,
		// which incDec reports as a failed operation.
		if (this.sourceFloatValue != null) {
			try {
				tmp = new Float(this.sourceFloatValue.getFloatValue(this.sourceFloatValueInLinkName));
			} catch (NullPointerException e) {
				tmp = null;
				NPCLogger logger = getLogger();
				if (logger != null) {
					logger.log(getComponentName(), LogType.ERROR, e.getMessage(), e);
				}
			}
		} else if (this.sourceStringValue != null) {
			try {
				String value = this.sourceStringValue.getStringValue(this.sourceStringValueInLinkName);
				// Commas are turned into dots so a value such as "3,5" parses as 3.5.
				value = value.replaceAll("\\,", ".");
				tmp = Float.parseFloat(value);
			} catch (NumberFormatException e) {
				tmp = null;
				NPCLogger logger = getLogger();
				if (logger != null) {
					logger.log(getComponentName(), LogType.ERROR, e.getMessage(), e);
				}
			}
		}

		return tmp;
	}

	/**
	 * Fires operation status: true successfully performed false operation
	 * failed
	 * 
	 * @param status
	 *            of operation
	 */
	private void fireOperationSuccessful(boolean status) {
		Set<Entry<SensorListener, String>> listenersSet = errorListeners.entrySet();
		Iterator<Entry<SensorListener, String>> listenersIterator = listenersSet.iterator();
		while (listenersIterator.hasNext()) {
			Entry<SensorListener, String> listenerEntry = listenersIterator.next();

			SensorListener errorListener = listenerEntry.getKey();
			String inLinkName = listenerEntry.getValue();

			// Here true means the step was applied and false that no current value could be read.
			errorListener.onSensor(inLinkName, status);
		}
	}

	/**
	 * Fires string value
	 * 
	 * @param value
	 */
	private void fireStringValueChange(String value) {
		Set<Entry<StringValue, String>> listenersSet = stringValueListeners.entrySet();
		Iterator<Entry<StringValue, String>> listenersIterator = listenersSet.iterator();
		while (listenersIterator.hasNext()) {
			Entry<StringValue, String> listenerEntry = listenersIterator.next();

			StringValue stringValueListener = listenerEntry.getKey();
			String inLinkName = listenerEntry.getValue();

			stringValueListener.setStringValue(inLinkName, value);
		}
	}

	/**
	 * Fires float value
	 * 
	 * @param value
	 */
	private void fireFloatValueChange(Float value) {
		Set<Entry<FloatValue, String>> listenersSet = floatValueListeners.entrySet();
		Iterator<Entry<FloatValue, String>> listenersIterator = listenersSet.iterator();
		while (listenersIterator.hasNext()) {
			Entry<FloatValue, String> listenerEntry = listenersIterator.next();

			FloatValue floatValueListener = listenerEntry.getKey();
			String inLinkName = listenerEntry.getValue();

			floatValueListener.setFloatValue(inLinkName, value);
		}
	}

}
