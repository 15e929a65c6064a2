/*
 * Describes one configurable attribute: its name, description, nullability, encode flag, default
 * value, an optional list of strings and a special property string. Its type is a plain string,
 * and the constants give fully qualified class names that can be used as that value. Two of the
 * constants are computed from class objects and the rest are literal strings.
 */
package org.zalranix.npc.configurator.data;

import java.util.Collection;

import org.zalranix.npc.core.utils.fbs.FBSProperties;
import org.zalranix.npc.core.utils.indeximage.IndexProperties;

public interface Attribute {
	public static final String TYPE_STRING = "java.lang.String";
	public static final String TYPE_INTEGER = "java.lang.Integer";
	public static final String TYPE_LONG = "java.lang.Long";
	public static final String TYPE_BOOLEAN = "java.lang.Boolean";
	public static final String TYPE_COLOR = "java.awt.Color";
	public static final String TYPE_FLOAT = "java.lang.Float";
	public static final String TYPE_LIST = "java.util.List";
	public static final String TYPE_FILE = "java.io.File";
	public static final String TYPE_SORTABLE_LIST = "org.zalranix.SortableList";
	public static final String TYPE_CODE = "org.zalranix.npc.core.components.property.CodePackImp";
	public static final String TYPE_CODE_OPERATION = "org.zalranix.npc.core.components.property.CodeOperation";
	/**
	 * Taken from getCanonicalName rather than written as a literal, so this value is fixed when
	 * the interface is initialized and always equals the imported class's canonical name.
	 */
	public static final String TYPE_INDEX_PROPERTIES = IndexProperties.class.getCanonicalName();
	public static final String TYPE_FBS_PROPERTIES = FBSProperties.class.getCanonicalName();

	/**
	 * Returns name of the Attribute.
	 * 
	 * @return Name of the Attribute.
	 */
	public String getName();


	public String getDescription();

	public boolean isNullable();

	public String getType();

	public boolean isEncode();
	
	public void setDefaultValue(Object value);
	
	public Object getDefaultValue();

	public void setList(Collection<String> list);

	public Collection<String> getList();
	
	public String getSpecialProperty();
	
	public void setSpecialProperty(String specialProperty);

	/**
	 * Takes a boxed Boolean, while isEncode returns a primitive boolean.
	 */
	public void setEncode(Boolean encode);
}
