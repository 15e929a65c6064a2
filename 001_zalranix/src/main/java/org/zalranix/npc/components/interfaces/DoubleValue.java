/*
 * Tag-keyed get and set of a boxed Double, so the value may be null.
 */
package org.zalranix.npc.components.interfaces;

public interface DoubleValue {
	public void setDoubleValue(String tag, Double doubleValue);
	
	public Double getDoubleValue(String tag);
}
