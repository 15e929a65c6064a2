/*
 * Tag-keyed get and set of a string; CalculatorArgument inherits these methods.
 */
package org.zalranix.npc.components.interfaces;

public interface StringValue {
	public void setStringValue(String tag, String stringValue);
	
	public String getStringValue(String tag);
}
