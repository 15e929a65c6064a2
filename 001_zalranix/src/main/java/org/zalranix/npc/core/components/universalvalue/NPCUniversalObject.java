/*
 * Holds one value of String, Integer, Boolean, Float or Double together with its class. Every
 * setter and typed constructor records the class and stores a fresh copy made by cloneValue. Typed
 * getters pass the stored class to convertValue to read the value as the requested type. Equality
 * and hashing look only at the value's text.
 */
package org.zalranix.npc.core.components.universalvalue;

public class NPCUniversalObject extends NPCAbstractUniversalContainer {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1988927129631626692L;

	/**
	 * Set together with value by every setter; only the no-argument constructor leaves it null.
	 */
	private Class<?> clazz;

	/**
	 * Holds a copy made by cloneValue rather than the caller's object, or null.
	 */
	private Object value;
	
	public NPCUniversalObject() {
	    clazz = null;
	    value = null;
	}
	
	public NPCUniversalObject(String stringValue) {
	    clazz = String.class;
	    // String has no constructor taking void, so cloneValue uses String(String) and returns a
	    // new String with the same text.
	    value = cloneValue(clazz, stringValue, void.class);
	}

	public NPCUniversalObject(Object value, String clazz) {
		this.setValue(value, clazz);
	}
	
	public NPCUniversalObject(Boolean bValue) {
	    clazz = Boolean.class; 
	    value = cloneValue(clazz, bValue, Boolean.TYPE);
    }
	
	public NPCUniversalObject(Float fValue) {
	    clazz = Float.class; 
	    value = cloneValue(clazz, fValue, Float.TYPE);
    }
	
	public NPCUniversalObject(Double dValue) {
	    clazz = Double.class; 
	    value = cloneValue(clazz, dValue, Double.TYPE);
    }
	
	public NPCUniversalObject(Integer iValue) {
	    clazz = Integer.class; 
	    value = cloneValue(clazz, iValue, Integer.TYPE);
    }
	
	@Override
	public void setStringValue(String stringValue) {
	    clazz = String.class; 
	    value = cloneValue(clazz, stringValue, void.class);
	}

	@Override
	public void setBooleanValue(Boolean booleanValue) {
	    clazz = Boolean.class; 
        value = cloneValue(clazz, booleanValue, Boolean.TYPE);
    } 

	@Override
	public void setIntegerValue(Integer integerValue) {
	    clazz = Integer.class; 
	    value = cloneValue(clazz, integerValue, Integer.TYPE); 
    } 

	@Override
	public void setDoubleValue(Double doubleValue) {
	    clazz = Double.class; 
	    value = cloneValue(clazz, doubleValue, Double.TYPE); 
    } 

	@Override
	public void setFloatValue(Float floatValue) {
	    clazz = Float.class; 
	    value = cloneValue(clazz, floatValue, Float.TYPE); 
    } 

	@Override
	public Boolean getBooleanValue() {
	    // Getters need clazz to be set; on a no-argument instance, convertValue would call equals
	    // on null.
	    return (Boolean)convertValue(clazz, value, Boolean.class); 
    }
	
	@Override
	public String getStringValue() {
	    return (String)convertValue(clazz, value, String.class);
	}

	@Override
	public Integer getIntegerValue() {
	    return (Integer)convertValue(clazz, value, Integer.class);
    }
	
	@Override
	public Double getDoubleValue() {
	    return (Double)convertValue(clazz, value, Double.class);
    }

	@Override
	public Float getFloatValue() {
	    return (Float)convertValue(clazz, value, Float.class);
    }
	
	@Override
	public Class<?> getClazz() {
	    return clazz;
    }
	
	@Override
	public Object getValue() {
	    return value;
    }

	@Override
	public void setValue(Object value, String clazz) {
		// The name must be a canonical name such as java.lang.Integer, and value must be null or
		// of that type; a null value passes for any of the five names and stores null under that
		// class. A mismatch such as (5, "java.lang.Long") or ("5", "java.lang.Integer") throws
		// IllegalArgumentException with no message.
		if (Integer.class.getCanonicalName().equals(clazz) 
				&& (value == null || value instanceof Integer)) {
			setIntegerValue((Integer)value);
		} else if (String.class.getCanonicalName().equals(clazz)
				&& (value == null || value instanceof String)) {
			setStringValue((String)value);
		} else if (Boolean.class.getCanonicalName().equals(clazz)
				&& (value == null || value instanceof Boolean)) {
			setBooleanValue((Boolean)value);
		} else if (Double.class.getCanonicalName().equals(clazz)
				&& (value == null || value instanceof Double)) {
			setDoubleValue((Double)value);
		} else if (Float.class.getCanonicalName().equals(clazz)
				&& (value == null || value instanceof Float)) {
			setFloatValue((Float)value);
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public String toString() {
	    // Returns null rather than a string when no value is stored.
	    return (value == null) ? null : value.toString();
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the value's text only, since equality is by toString.
		result = prime * result + ((value == null) ? 0 : value.toString().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Only the value texts are compared and clazz is ignored, so Integer 1 and String "1" are
		// equal.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NPCUniversalObject other = (NPCUniversalObject) obj;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (other.value == null || !value.toString().equals(other.value.toString())) {
			return false;
		}
		return true;
	}
	
}
