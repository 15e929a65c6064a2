/*
 * Routes calls that arrive on named input links to abstract get and set hooks, so a subclass
 * supplies only the storage while link filtering stays here. The setters ignore unknown link
 * names, and the getters answer them with null. Listeners for the two output links are kept in
 * maps from each listener to the link name it should be called with. The logger is resolved lazily
 * from the component's instance on first use.
 */
package org.zalranix.npc.components.calculator.argument;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.components.interfaces.CalculatorArgument;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.loger.NPCLogger;

public abstract class NPCCalculatorArgumentHelper extends NPCAbstractComponent implements CalculatorArgument {

	public static final String LINK_IN_GET_ARGUMENT = "InGetArgument";
	public static final String LINK_IN_SET_ARGUMENT_FROM_STRING = "InSetArgumentFromString";
	public static final String LINK_IN_SET_ARGUMENT = "InSetArgument";
	public static final String LINK_IN_GET_ARGUMENT_VALUE = "InGetArgumentValue";

	private static final String PROPERRTY_ARGUMENT_NAME = null;

	private String argumentName;
	/**
	 * Keyed by listener, so registering the same listener again replaces its link name instead of
	 * adding a second call.
	 */
	private Map<SensorListener, String> errorListeners;
	private Map<SensorListener, String> argumentListeners;

	private NPCLogger logger;

	public NPCCalculatorArgumentHelper() {
		super();
		// The argument name stays null until setArgumentName is called.
		argumentName = PROPERRTY_ARGUMENT_NAME;
		errorListeners = new HashMap<SensorListener, String>();
		argumentListeners = new HashMap<SensorListener, String>();
	}

	public NPCLogger getLogger() {
		// The logger is looked up once and then cached; calling this before an instance is
		// attached throws instead of returning null.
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

	public String getArgumentName() {
		return argumentName;
	}

	public void setArgumentName(String argumentName) {
		this.argumentName = argumentName;
	}

	public Map<SensorListener, String> getErrorListeners() {
		return errorListeners;
	}

	public Map<SensorListener, String> getArgumentListeners() {
		return argumentListeners;
	}

	// out link
	public void linkOutIsErrorOccured(SensorListener l, String linkName) {
		errorListeners.put(l, linkName);
	}

	public void linkOutArgumentChanged(SensorListener l, String linkName) {
		argumentListeners.put(l, linkName);
	}

	protected abstract Float getValue(String inLinkName);

	@Override
	public Float getFloatValue(String inLinkName) {
		// Both read links return the same stored value; any other name, including null, falls
		// through to null because equals is called on the constant.
		if (LINK_IN_GET_ARGUMENT.equals(inLinkName)) {
			return getValue(inLinkName);
		} else if (LINK_IN_GET_ARGUMENT_VALUE.equals(inLinkName)) {
			return getValue(inLinkName);
		}
		return null;
	}

	protected abstract void setValue(String inLinkName, Float value);

	@Override
	public void setFloatValue(String inLinkName, Float value) {
		// Only InSetArgument writes here; the string-setting link and the read links are dropped
		// without effect.
		if (LINK_IN_SET_ARGUMENT.equals(inLinkName)) {
			setValue(inLinkName, value);
		}
	}

	protected abstract String getName(String inLinkName);

	@Override
	public String getStringValue(String inLinkName) {
		String result = null;
		// Only InGetArgument answers with the argument name; InGetArgumentValue and every other
		// link give null.
		if (LINK_IN_GET_ARGUMENT.equals(inLinkName)) {
			result = getName(inLinkName);
		}
		return result;
	}

	protected abstract void setValueFromString(String inLinkName, String value);

	@Override
	public void setStringValue(String inLinkName, String value) {
		// Parsing and reporting its success or failure are left to the subclass hook.
		if (LINK_IN_SET_ARGUMENT_FROM_STRING.equals(inLinkName)) {
			setValueFromString(inLinkName, value);
		}
	}
}
