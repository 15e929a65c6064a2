/*
 * Generic contract for turning a value of type T into each of the five types that
 * NPCUniversalContainer exposes.
 */
package org.zalranix.npc.core.components.universalvalue.interfaces;

public interface NPCUniversalConverter <T>{

	
	
	public String toStringValue(T value);
	
	public Boolean toBooleanValue(T value);
	
	public Integer toIntegerValue(T value);

	public Double toDoubleValue(T value);
	
	public Float toFloatValue(T value);
	
}
