/*
 * Supplies the float logger's parameters and its outgoing links. Each parameter starts with a
 * default and has a getter and setter. The links are kept in a table that maps a target's input
 * name to the FloatValue targets joined under that name. linkOut fills the table, and sendMessage
 * reads it to push one value to every target.
 */
package org.zalranix.npc.components.floatvaluelogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.FloatValue;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

public abstract class NPCFloatLoggerHelper extends NPCAbstractComponent
		implements FloatValue, SensorListener {
	
	public static final String LINK_OUT = "Out";

	/**
	 * Keyed by the input name on the receiving side, and each key's Vector may hold several
	 * targets.
	 */
	protected Map<String, Vector<FloatValue>> floatValues;
	
	public static final String LINK_IN_FLOAT = "Float";
	public static final String LINK_IN_LOG = "Log";
	
	/**
	 * @parameter
	 */
	protected Float value;
	/**
	 * @parameter
	 */
	protected String name;
	/**
	 * @parameter
	 */
	protected String format;
	/**
	 * @parameter
	 */
	protected Boolean logByTrue;

	public NPCFloatLoggerHelper() {
		super();
		value = new Float(0.0);
		// With false, onSensor logs every sensor status, not only true ones.
		logByTrue = false;
		name = "\u041a\u043e\u043c\u043f\u043e\u043d\u0435\u043d\u0442 \u0437\u0430\u043f\u0438\u0441\u0438 \u0432 \u043b\u043e\u0433 \u0447\u0438\u0441\u043b\u043e\u0432\u043e\u0433\u043e \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f";
		format = "%.1f";
		floatValues = new HashMap<String, Vector<FloatValue>>();
	}

	/**
	 * @category Out
	 * @category Float
	 * @category Sensor 
	 */
	public void linkOut(FloatValue node, String input) {
		// A missing key starts a new Vector. Adding the same node twice under one input keeps both
		// entries, so that node then receives each value twice.
		Vector<FloatValue> tmpInputs = floatValues.get(input);
		if (tmpInputs == null)
			tmpInputs = new Vector<FloatValue>();
		tmpInputs.add(node);
		floatValues.put(input, tmpInputs);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Float getValue() {
		return value;
	}

	public void setValue(Float value) {
		this.value = value;
	}

	public Boolean getLogByTrue() {
		return logByTrue;
	}

	public void setLogByTrue(Boolean logByTrue) {
		this.logByTrue = logByTrue;
	}

	protected void sendMessage(Float value) {
		// HashMap keys have no fixed order, so targets are updated in no guaranteed sequence. Each
		// target gets the map key as its linkName.
		for (String output : floatValues.keySet()) {
			Vector<FloatValue> tmpInputs = floatValues.get(output);
			for (FloatValue target : tmpInputs) {
					target.setFloatValue(output, value);
			}
		}
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	
}
