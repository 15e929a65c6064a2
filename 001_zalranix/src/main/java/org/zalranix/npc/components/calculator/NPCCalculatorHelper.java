/*
 * Holds the calculator's settings and outgoing links, and decides when to recalculate. Each link
 * map goes from a target object to the link name that target receives, so linking the same target
 * again replaces its link name. onSensor runs calculate on "InCalculate" every time, and on
 * "InArgument" only when performActionEnabled is true. The logger is fetched from the instance on
 * first use and then cached.
 */
package org.zalranix.npc.components.calculator;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.components.interfaces.CalculatorArgument;
import org.zalranix.npc.components.interfaces.FloatValue;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.components.interfaces.StringValue;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.loger.NPCLogger;

public abstract class NPCCalculatorHelper extends NPCAbstractComponent implements SensorListener {
	
	public static final String LINK_IN_CALCULATE = "InCalculate";
	public static final String LINK_IN_ARGUMENT = "InArgument";
	
	// no control property
	private final static String PROPERTY_CALCULATE_SCRIPT=null;
	/**
	 * With this default, a result of 3.5 is shown as "3.500000".
	 */
	private final static String PROPERTY_STRING_RESULT_FORMAT="%f";
	/**
	 * Starts false, so a change of argument does not recalculate until this is enabled.
	 */
	private final static Boolean PROPERTY_PERFORM_ACTION_ENABLED=false;
	
	private String calculateScript;
	private String stringResultFormat;
	private Boolean performActionEnabled;

	/**
	 * Keyed by argument; each value is the link name passed to that argument when its value and
	 * name are read.
	 */
	private Map<CalculatorArgument, String> arguments;
	private Map<FloatValue, String> resultListeners;
	private Map<StringValue, String> stringResultListeners;
	/**
	 * Receive true or false after each calculation, under the stored link name.
	 */
	private Map<SensorListener, String> errorListeners;
	private NPCLogger logger;
	
	public NPCCalculatorHelper() {
		calculateScript = PROPERTY_CALCULATE_SCRIPT;
		stringResultFormat= PROPERTY_STRING_RESULT_FORMAT;
		performActionEnabled= PROPERTY_PERFORM_ACTION_ENABLED;
		
		arguments= new HashMap<CalculatorArgument, String>();
		resultListeners= new HashMap<FloatValue, String>();
		stringResultListeners= new HashMap<StringValue, String>();
		errorListeners= new HashMap<SensorListener, String>();
	}
	
	/**
	 * Throws IllegalArgumentException when the component has no instance. A null logger from the
	 * instance is not cached, so the lookup is retried on the next call.
	 */
	public NPCLogger getLogger() {
		if (logger == null) {
			NPCInstance instance= getInstance();
			if (instance == null) {
				throw new IllegalArgumentException("Instance is null.");
			}
			NPCComponentName componentName= getComponentName();
			logger= instance.getLogger(componentName);
		}
		return logger;
	}
	
	//=========//
	// GETTERS //
	//=========//
	public Boolean getPerformActionEnabled() {
		return performActionEnabled;
	}
	
	public String getCalculateScript() {
		return calculateScript;
	}
	
	public String getStringResultFormat() {
		return stringResultFormat;
	}
	
	/**
	 * Returns the live map, so changes made through it affect the next calculation.
	 */
	public Map<CalculatorArgument,String> getArguments(){
		return arguments;
	}

	public Map<FloatValue,String> getResultListeners(){
		return resultListeners;
	}
	
	public Map<StringValue,String> getStringResultListeners(){
		return stringResultListeners;
	}

	public Map<SensorListener,String> getErrorListeners(){
		return errorListeners;
	}
	
	
	//=========//
	// SETTERS //
	//=========//
	public void setPerformActionEnabled(Boolean performActionEnabled) {
		this.performActionEnabled= performActionEnabled;
	}

	public void setCalculateScript(String calculateScript) {
		this.calculateScript= calculateScript;
	}
	
	public void setStringResultFormat(String stringResultFormat) {
		this.stringResultFormat= stringResultFormat;
	}
	
	//==============//
	// LINKING OUTS //
	//==============//
	public void linkOutGetArgument(CalculatorArgument argument, String inLinkName) {
		// Because the argument is the key, one argument object can feed only one link name.
		arguments.put(argument,inLinkName);
	}

	public void linkOutSetResult(FloatValue result, String inLinkName) {
		resultListeners.put(result,inLinkName);
	}

	public void linkOutSetStringResult(StringValue stringResult, String inLinkName) {
		stringResultListeners.put(stringResult,inLinkName);
	}
	
	public void linkOutIsErrorOccured(SensorListener sensorListener, String inLinkName) {
		errorListeners.put(sensorListener,inLinkName);
	}

	//=============//
	// CALCULATING //
	//=============//
	protected abstract void calculate();
	
	//=========//
	// ACTIONS //
	//=========//
	@Override
	public void onSensor(String inLinkName, Boolean status) {
		// The status value is ignored; only the link name decides whether to recalculate.
		if (LINK_IN_CALCULATE.equals(inLinkName)) {
			calculate();
		}
		else if (LINK_IN_ARGUMENT.equals(inLinkName) && performActionEnabled ) {
			calculate();
		}
	}

	
	
}
