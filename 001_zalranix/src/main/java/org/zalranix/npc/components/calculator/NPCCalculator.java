/*
 * Evaluates a BeanShell expression over linked float arguments and passes the outcome to linked
 * listeners. calculate reads the script, binds each argument into one shared interpreter and
 * evaluates "Float result=<script>;". It then formats the value and notifies the sensor listeners
 * with a success flag, followed by the float and string listeners. Each failure path shown sends
 * false to the sensor listeners only and returns early.
 */
package org.zalranix.npc.components.calculator;

import bsh.EvalError;
import bsh.Interpreter;

import java.util.IllegalFormatException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.zalranix.npc.components.interfaces.CalculatorArgument;
import org.zalranix.npc.components.interfaces.FloatValue;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.components.interfaces.StringValue;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.loger.NPCLogger;

/**
 * Universal calculator. 
 */
public class NPCCalculator extends NPCCalculatorHelper {
	
	/**
	 * Kept for the component's lifetime, so variables bound by one calculate call are still set at
	 * the next.
	 */
	private Interpreter interpreter;
	
	public NPCCalculator() {
		interpreter= new Interpreter();
	}

	@Override
	protected void calculate() {
		// The helper's default script is null, so an unconfigured calculator reports failure and
		// evaluates nothing.
		String calculateScript= getCalculateScript();
		if (calculateScript==null) {
			fireOperationSuccessful(false);
			return;
		}
		Float result= null;
		try {
			// Evaluation happens only when every argument has a value; otherwise failure is
			// reported without running the script.
			boolean isNull= setupVariables(interpreter);
			if (isNull) {
				fireOperationSuccessful(false);
				return;
			}
			// The script must be an expression that fits the right side of a declaration: for
			// example "a*2" becomes "Float result=a*2;".
			interpreter.eval("Float result="+calculateScript+";");
			// get returns an Object, which is cast to the Float type declared in the evaluated
			// text.
			result= (Float) interpreter.get("result");
		} catch (EvalError e) {
			final NPCLogger logger= getLogger();
			if (logger != null) {
				logger.log(getComponentName(), LogType.DEBUG, e.getMessage(), e);
			}
			fireOperationSuccessful(false);
			return;
		}
		if (result==null) {
			final NPCLogger logger= getLogger();
			if (logger != null) {
				logger.log(getComponentName(), LogType.DEBUG, "Calculated value is null.");
			}
			fireOperationSuccessful(false);
			return;
		}
		// Stays null when no format is configured, which leads to the "n/a" fallback below.
		String stringResult= null;
		try {
			String stringResultFormat= getStringResultFormat();
			if (stringResultFormat != null) {
				stringResult= String.format(stringResultFormat, result);
			}
		} catch (IllegalFormatException e) {
			final NPCLogger logger= getLogger();
			if (logger != null) {
				logger.log(getComponentName(), LogType.ERROR, e.getMessage(), e);
			}
			fireOperationSuccessful(false);
			return;
		}
		stringResult= (stringResult != null ? stringResult : "n/a");
		
		// Listeners hear success first, then the float value, then its text form.
		fireOperationSuccessful(true);
		fireResultChange(result);
		fireStringResultChange(stringResult);
	}
	
	
	/**
	 * Returns true if any argument's value is null. Each variable takes its name from the
	 * argument's string value and its number from its float value, both read under the argument's
	 * link name.
	 */
	private boolean setupVariables(Interpreter interpreter) throws EvalError {
		boolean isNull= false;
		final NPCLogger logger= getLogger();
		Map<CalculatorArgument, String> arguments= getArguments();
		for (Map.Entry<CalculatorArgument, String> entry : arguments.entrySet()) {
			CalculatorArgument argument= entry.getKey();
			String linkName= entry.getValue();
			Float value= argument.getFloatValue(linkName);
			String name= argument.getStringValue(linkName);
			
			// A null value is still bound, so it replaces any value the same name held from an
			// earlier call.
			interpreter.set(name,value);
			if (value==null) {
				isNull=true;
				if (logger!= null) {
					logger.log(getComponentName(), LogType.WARN, "Argument '"+name+"' is null.");
				}
			}
		}
		return isNull;
	}

	/**
	 * Sends the same flag to every sensor listener, each under its own link name.
	 */
	private void fireOperationSuccessful(boolean success) {
		Map<SensorListener, String> errorListeners= getErrorListeners();
		
		Set<Entry<SensorListener, String>> entrySet =  errorListeners.entrySet();
		Iterator<Entry<SensorListener, String>> iterator= entrySet.iterator();
		while (iterator.hasNext()) {
			Entry<SensorListener, String> entry= iterator.next();
			SensorListener listener= entry.getKey();
			String linkName= entry.getValue();
			listener.onSensor(linkName, success);
		}
	}

	private void fireResultChange(Float result) {
		Map<FloatValue, String> listeners= getResultListeners();
		
		Iterator<Entry<FloatValue, String>> iterator= listeners.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<FloatValue, String> entry= iterator.next();
			FloatValue listener= entry.getKey();
			String linkName= entry.getValue();
			listener.setFloatValue(linkName, result);
		}
	}

	private void fireStringResultChange(String stringResult) {
		Map<StringValue, String> listeners= getStringResultListeners();
		
		Iterator<Entry<StringValue, String>> iterator= listeners.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<StringValue, String> entry= iterator.next();
			StringValue listener= entry.getKey();
			String linkName= entry.getValue();
			listener.setStringValue(linkName, stringResult);
		}
	}
	
}
