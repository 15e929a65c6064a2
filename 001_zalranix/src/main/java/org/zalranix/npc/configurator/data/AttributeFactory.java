package org.zalranix.npc.configurator.data;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Produces proper Attribute implementations.
 */
public class AttributeFactory {

	/**
	 * Creates Attribute implementation.
	 * 
	 * @param name Name of the Attribute.
	 * @param description Description of the Attribute.
	 * @param type Type of the Attribute.
	 * @param isNullable Specifies whether the Attribute could have null value.
	 * @return Attribute implementation.
	 * @throws NullPointerException if name is null.
	 */
	public static Attribute create(String name, String description, String type, boolean isNullable, boolean encode) {
		// Only name is checked; description and type may be null.
		if (name == null) {
			throw new NullPointerException("name is null");
		}
		// The encode flag is passed through unchanged; AttributeFactory sets no default value,
		// list or special property.
		return new AttributeImpl(name, description, type, isNullable, encode);
	}
	
	/**
	 * Creates empty Collection of Strings.
	 * @return Empty Collection.
	 */
	public static Collection<String> getEmptyAttributeList(){
		// A new mutable list on every call, so callers can fill it without affecting other
		// attributes.
		return new ArrayList<String>();
	}


}
