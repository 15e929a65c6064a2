/*
 * Tests whether a stored float lies in the inclusive range from min to max, and notifies either
 * the true listeners or the false listeners with the result. Inputs arrive through the parent's
 * setFloatValue, which routes them to setValue, setMinValue or setMaxValue. Evaluation runs on an
 * InExecute signal, or at once on each new value when perform-action is enabled. A null bound
 * resets that bound to infinity.
 */
package org.zalranix.npc.components.between;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.zalranix.npc.components.interfaces.SensorListener;

public class NPCBetween extends NPCBetweenHepler {
	
	private Float value;

	public NPCBetween() {
		super();
	}

	@Override
	protected void execute() {
		// if not set value do nothing
		if (value == null) {
			return;
		}
		// Both ends are inclusive: with min 2 and max 5, the values 2 and 5 give true and 5.1
		// gives false. A NaN value fails both comparisons, so it gives false.
		boolean result = (value >= this.getFloatMin() && value <= this.getFloatMax());
		fireResultChange(result);
	}

	@Override
	protected void setMaxValue(String linkName, Float value) {
		if (value == null) {
			this.setFloatMax(Float.POSITIVE_INFINITY);
		} else {
			this.setFloatMax(value);
		}
	}

	@Override
	protected void setMinValue(String linkName, Float value) {
		if (value == null) {
			this.setFloatMin(Float.NEGATIVE_INFINITY);
		} else {
			this.setFloatMin(value);
		}
	}

	@Override
	protected void setValue(String linkName, Float value) {
		// if not set value do nothing
		if (value == null) {
			return;
		}
		this.value = value;
		if (this.getPerformActionEnabled()) {
			this.execute();
		}
	}

	private void fireResultChange(boolean result) {
		Map<SensorListener, String> resultListeners;
		if (result) {
			resultListeners = this.getTrueListeners();
		} else {
			resultListeners = this.getFalseListeners();
		}
		Set<Entry<SensorListener, String>> listenersSet = resultListeners.entrySet();
		Iterator<Entry<SensorListener, String>> listenersIterator = listenersSet.iterator();
		while (listenersIterator.hasNext()) {
			Entry<SensorListener, String> listenerEntry = listenersIterator.next();
			SensorListener resultListener = listenerEntry.getKey();
			String inLinkName = listenerEntry.getValue();
			// Each listener gets back the in-link name it was registered with.
			resultListener.onSensor(inLinkName, result);
		}
	}
}
