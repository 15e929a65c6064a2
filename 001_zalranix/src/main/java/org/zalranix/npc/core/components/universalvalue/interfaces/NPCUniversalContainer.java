/*
 * Declares a serializable holder for one value that can be read and written as a String, Boolean,
 * Integer, Double or Float, or as a raw Object tagged with its class.
 */
package org.zalranix.npc.core.components.universalvalue.interfaces;

import java.io.Serializable;

public interface NPCUniversalContainer extends Serializable{

	public String getStringValue();
	public void setStringValue(String stringValue);

	public Boolean getBooleanValue();
	public void setBooleanValue(Boolean booleanValue);

	public Integer getIntegerValue();
	public void setIntegerValue(Integer integerValue);

	public Double getDoubleValue();
	public void setDoubleValue(Double doubleValue);

	public Float getFloatValue();
	public void setFloatValue(Float floatValue);

	public Class<?> getClazz();
	public Object getValue();
	/**
	 * Takes the value's type as a class-name string, while getClazz hands back a Class object.
	 */
	public void setValue(Object value, String clazzName);
	
	public Object convertValue(Class<?> fromClass, Object value, Class<?> toClass);
	public Object cloneValue(Class<?> fromClass, Object value, Class<?> toClass);
}
