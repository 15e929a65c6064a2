/*
 * Holds one nullable Float and exposes it through the helper's link-name dispatch. Each successful
 * set, direct or parsed from text, stores the value and then notifies two listener groups: one
 * receives true for success and the other receives true for a change. A failed parse leaves the
 * value as it was, sends false to the first group only, and logs the exception.
 */
package org.zalranix.npc.components.calculator.argument;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.loger.NPCLogger;

public class NPCCalculatorArgument extends NPCCalculatorArgumentHelper {

	private Float argumentValue;

	@Override
	protected String getName(String inLinkName) {
		return getArgumentName();
	}

	@Override
	protected Float getValue(String inLinkName) {
		return argumentValue;
	}

	@Override
	protected void setValue(String inLinkName, Float value) {
		if (value != null) {
			// A null input clears the value, and still counts as a success and a change.
			argumentValue = new Float(value.floatValue());
		} else {
			argumentValue = null;
		}

		fireOperationSuccessful(true);
		fireArgumentChanged();
	}

	@Override
	protected void setValueFromString(String inLinkName, String value) {
		try {
			// For example "2.5" stores 2.5f, while "abc" throws NumberFormatException and jumps to
			// the catch, so no change is fired.
			Float v = Float.valueOf(value);
			argumentValue = v;
			fireOperationSuccessful(true);
			fireArgumentChanged();
		} catch (NumberFormatException ex) {
			fireOperationSuccessful(false);
			NPCLogger logger = getLogger();
			// getLogger throws IllegalArgumentException when no instance is attached, so this
			// check only covers a null logger returned by the instance.
			if (logger != null) {
				logger.log(getComponentName(), LogType.ERROR, ex.getMessage(), ex);
			}
		}
	}

	private void fireOperationSuccessful(boolean b) {
		Map listeners = getErrorListeners();
		Set listenersSet = listeners.entrySet();
		Iterator iterator = listenersSet.iterator();
		// Each listener is called with the link name it registered under, and a HashMap gives no
		// fixed order among listeners.
		while (iterator.hasNext()) {
			Map.Entry e = (Map.Entry) iterator.next();
			SensorListener l = (SensorListener) e.getKey();
			String inLinkName = (String) e.getValue();
			Boolean bool = b;
			l.onSensor(inLinkName, bool);
		}
	}

	private void fireArgumentChanged() {
		Map listeners = getArgumentListeners();
		Set listenersSet = listeners.entrySet();
		Iterator iterator = listenersSet.iterator();
		while (iterator.hasNext()) {
			Map.Entry e = (Map.Entry) iterator.next();
			SensorListener l = (SensorListener) e.getKey();
			String inLinkName = (String) e.getValue();
			Boolean bool = true;
			l.onSensor(inLinkName, bool);
		}
	}
}
