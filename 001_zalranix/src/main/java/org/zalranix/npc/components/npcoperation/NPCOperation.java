/*
 * NPCOperation runs a BeanShell script each time a value reaches it. setValue binds every linked
 * component from the inherited maps into the interpreter, adds value, whois and componentName,
 * then evaluates the stored script. onSensor turns a boolean sensor reading into a universal
 * object and sends it through setValue. init creates the interpreter, so it must run before any
 * value or sensor event arrives.
 */
package org.zalranix.npc.components.npcoperation;

import bsh.EvalError;
import bsh.Interpreter;

import java.text.MessageFormat;
import java.util.Map;

import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

/**
 * NPCOperation is logical NPC component. NPCOperations receives events and
 * signals with numerics proper for their. There are special interpreter which
 * takes specified script and perform it.
 * 
 */
public class NPCOperation extends NPCOperationHelper {

	private static final long serialVersionUID = 320960137307373456L;

	private Interpreter interpreter;

	public NPCOperation() {
		super();
	}

	/**
	 * Initialize NPCOperation.
	 */
	@Override
	public synchronized void init() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		// Until init runs, interpreter is null, so setValue would fail on its first
		// interpreter.set call.
		interpreter = new Interpreter();
		super.init();
	}

	public void onSensor(String linkName,
			Boolean status) {
		// The link name is not passed on, and whois is this component's own name, so a script sees
		// whois equal to componentName for sensor events.
		NPCUniversalObject nvo = new NPCUniversalObject();
		nvo.setBooleanValue(status);
		this.setValue(getComponentName().toString(), null, nvo);
	}

	/**
	 * Initialize map of components.
	 * 
	 * @param map
	 *            map of components
	 * @throws EvalError
	 *             exception thrown when errors in script
	 */
	private void initParams(Map<NPCComponentName, ?> map) throws EvalError {
		// Each key's getComponentName() becomes a script variable bound to the linked object; a
		// name bound by an earlier map is overwritten by a later one.
		for (NPCComponentName comp : map.keySet()) {
			interpreter.set(comp.getComponentName(), map.get(comp));
		}
	}

	public NPCUniversalContainer getValue() {
		throw new UnsupportedOperationException(
				"NPCUniversalLogicalInterface.getValue() operation is unsupported for NPCOperation.");
	}

	public void setValue(String componentName, String linkName,
			NPCUniversalContainer value) {
		try {
			// Bindings persist in the interpreter between calls; universals are bound last, so
			// they win on a shared name.
			initParams(effectors);
			initParams(sensorListeners);
			initParams(sensors);
			initParams(strings);
			initParams(components);
			initParams(universals);
			// Bound after the maps, these three names override any linked component with the same
			// name.
			interpreter.set("value", value);
			interpreter.set("whois", componentName);
			interpreter.set("componentName", getComponentName().toString());
			interpreter.eval(code);
		} catch (EvalError e) {
			// Script errors are printed only, so the caller never sees a failure.
			e.printStackTrace();
		}
	}

	@Override
	public void addUniversalObjectListener(String linkName,
			NPCUniversalLogicalInterface logicalInterface) {
		// Only a debug log entry is written; no listener is kept.
		log(null, LogType.DEBUG, MessageFormat.format(
				"Method ''addUniversalObjectListener'' not yet implemented for ''{0}''.", getComponentName()), null, null, null);
	}

}
