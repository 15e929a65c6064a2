/*
 * Tag-keyed get and set of a boxed Float; CalculatorArgument inherits these methods.
 */
package org.zalranix.npc.components.interfaces;

public interface FloatValue {
	public void setFloatValue(String tag, Float floatValue);
	
	public Float getFloatValue(String tag);
}
