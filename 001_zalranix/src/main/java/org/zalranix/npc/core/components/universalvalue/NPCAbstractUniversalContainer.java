/*
 * Copies a boxed or String value by calling a one-argument public constructor of its class, and
 * converts a stored value to another wrapper type through a converter looked up by source class.
 * Subclasses call cloneValue when they store a value and convertValue when they read one as a
 * given type.
 */
package org.zalranix.npc.core.components.universalvalue;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import org.zalranix.npc.core.components.exceptions.NPCUniversalConvertException;
import org.zalranix.npc.core.components.exceptions.UniversalCloneException;
import org.zalranix.npc.core.components.universalvalue.converter.NPCUniversalConverterFactory;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalConverter;

public abstract class NPCAbstractUniversalContainer implements NPCUniversalContainer {

	/**
	 * SerialVersionUID
	 */
	private static final long serialVersionUID = -1471814215353991675L;

	public NPCAbstractUniversalContainer() {
			
	}
	
	@Override
	public Object cloneValue(Class<?> clazz, Object value, Class<?> primitiveClazz) {

		if (clazz == null) {
			throw new IllegalArgumentException(
					"Clone value: clazz can't be null.");
		}

		if (value == null) {
			return null;
		}

		// The constructor may take either the wrapper type itself or its primitive; for example,
		// Integer with Integer.TYPE matches Integer(int), which newInstance feeds by unboxing
		// value.
		Class[] expectedTypes = new Class[] { clazz };
		Class[] expectedPrimitiveTypes = new Class[] { primitiveClazz };
		Object cloneValue = null;
		Constructor cloneConstructor = null;

		Constructor[] constructors = clazz.getConstructors();
		// A null primitiveClazz never equals a real parameter type, so in that case only a
		// constructor taking clazz can be found.
		for (int constructorIndex = 0; (constructorIndex < constructors.length)
				&& (cloneConstructor == null); constructorIndex++) {

			Constructor constructor = constructors[constructorIndex];
			Class[] constructorTypes = constructor.getParameterTypes();
			boolean typeEquals = Arrays.equals(constructorTypes, expectedTypes)
					|| Arrays.equals(constructorTypes, expectedPrimitiveTypes);
			if (typeEquals) {
				cloneConstructor = constructor;
			}
		}

		if (cloneConstructor == null) {
			// UniversalCloneTest compares this text exactly, so any change to the wording must be
			// made there as well.
			throw new IllegalArgumentException("Clone value: clone constructor "
					+ "with type(s) " + Arrays.toString(expectedTypes) + "or "
					+ Arrays.toString(expectedPrimitiveTypes) + " not found.");
		}

		try {
			// A value of the wrong type, such as a String passed to Integer(int), fails here with
			// IllegalArgumentException and is rethrown as UniversalCloneException.
			cloneValue = cloneConstructor.newInstance(new Object[] { value });
		} catch (IllegalArgumentException ex) {
			throw new UniversalCloneException(String.format(
					"Clone value exception: value=%s", value), ex);
		} catch (InstantiationException ex) {
			throw new UniversalCloneException(String.format(
					"Clone value exception: value=%s", value), ex);
		} catch (IllegalAccessException ex) {
			throw new UniversalCloneException(String.format(
					"Clone value exception: value=%s", value), ex);
		} catch (InvocationTargetException ex) {
			throw new UniversalCloneException(String.format(
					"Clone value exception: value=%s", value), ex);
		}

		return cloneValue;

	}


	@Override
	public Object convertValue(Class<?> clazz, Object value, Class<?> convertClazz) {
		
		// When the types are the same, the stored object itself is returned without a copy; clazz
		// must be non-null because equals is called on it.
		if (clazz.equals(convertClazz)) {
			return value;
		}
		
		NPCUniversalConverterFactory converterFactory = NPCUniversalConverterFactory.getInstance();
		// The converter is chosen by the source class, and the toXxxValue method below picks the
		// target type.
		NPCUniversalConverter converter = converterFactory.getConverter(clazz);
		if (converter == null) {
			throw new NPCUniversalConvertException("Converter is null.");
		}
		
		if (String.class.equals(convertClazz)) {
			return converter.toStringValue(value);
		} else if (Integer.class.equals(convertClazz)) {
			return converter.toIntegerValue(value);
		} else if (Boolean.class.equals(convertClazz)) {
			return converter.toBooleanValue(value);
		} else if (Float.class.equals(convertClazz)) {
			return converter.toFloatValue(value);
		} else if (Double.class.equals(convertClazz)) {
			return converter.toDoubleValue(value);
		}

		// Any target other than String and the four listed wrapper types ends here.
		throw new NPCUniversalConvertException( 
				"Can't convert " + clazz + " to " + convertClazz );

	}
	
}
