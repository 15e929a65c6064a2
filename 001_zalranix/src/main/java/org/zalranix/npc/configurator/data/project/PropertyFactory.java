package org.zalranix.npc.configurator.data.project;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.zalranix.npc.configurator.data.Attribute;

public class PropertyFactory {

	/**
	 * The Property constructor does not check the name, so the null check is made here.
	 */
	public static Property create(String name) {
		if (name == null) {
			throw new NullPointerException("name is null");
		}
		return new Property(name);
	}

	/**
	 * Пустой список значений свойства (для списков типа SortableList)
	 */
	public static List<String> getEmptyPropertyList() {
		// A new mutable list on every call, so filling one never affects another property.
		return new ArrayList<String>();
	}

	/**
	 * Приводит значение (строку из файла проекта или значение из таблицы) к типу атрибута.
	 * Для списка (java.util.List) возвращает список, первым элементом которого
	 * идет выбранное значение, а за ним остальные допустимые значения атрибута.
	 * @param attribute атрибут, null - значение возвращается как есть
	 * @param value значение
	 * @return значение типа атрибута; null, если значение пусто или не приводится к типу
	 */
	public static Object getDefaultValue(Attribute attribute, Object value) {
		// Without an attribute or its type there is no target type, so the value passes through
		// unchanged.
		if (attribute == null || attribute.getType() == null) {
			return value;
		}
		String type = attribute.getType();
		// Example: list A, B, C and value "B" give [B, A, C]; a null value gives [null, A, B, C].
		if (Attribute.TYPE_LIST.equals(type)) {
			if (value instanceof List<?>) {
				return value;
			}
			List<Object> list = new ArrayList<Object>();
			list.add(value);
			for (String item : attribute.getList()) {
				if (!item.equals(value)) {
					list.add(item);
				}
			}
			return list;
		}
		if (Attribute.TYPE_SORTABLE_LIST.equals(type)) {
			// A value that is not a list is dropped and replaced with an empty list.
			return (value instanceof List<?>) ? value : getEmptyPropertyList();
		}
		if (value == null) {
			return null;
		}
		// Trimming lets " 42 " parse as 42; an empty string yields null for numbers and colors,
		// but false for boolean.
		String stringValue = value.toString().trim();
		try {
			if (Attribute.TYPE_INTEGER.equals(type)) {
				// A Number is narrowed, so 3.9 becomes 3.
				return (value instanceof Number) ? (Object) ((Number) value).intValue() : (stringValue.length() == 0 ? null : Integer.valueOf(stringValue));
			} else if (Attribute.TYPE_LONG.equals(type)) {
				return (value instanceof Number) ? (Object) ((Number) value).longValue() : (stringValue.length() == 0 ? null : Long.valueOf(stringValue));
			} else if (Attribute.TYPE_FLOAT.equals(type)) {
				return (value instanceof Number) ? (Object) ((Number) value).floatValue() : (stringValue.length() == 0 ? null : Float.valueOf(stringValue));
			} else if (Attribute.TYPE_BOOLEAN.equals(type)) {
				return (value instanceof Boolean) ? value : Boolean.valueOf(stringValue);
			} else if (Attribute.TYPE_COLOR.equals(type)) {
				if (value instanceof Color) {
					return value;
				}
				// The string is a decimal RGB int: "16711680" gives pure red.
				return (value instanceof Number) ? new Color(((Number) value).intValue()) : (stringValue.length() == 0 ? null : new Color(Integer.parseInt(stringValue)));
			}
		} catch (NumberFormatException ex) {
			return null;
		}
		return value;
	}
}
