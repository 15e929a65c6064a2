package org.zalranix.npc.core.hall;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.zalranix.npc.core.hall.engine.interfaces.Model;
import org.zalranix.npc.core.hall.engine.interfaces.View;

/**
 * Модель на карте свойств. Подкласс задаёт значения по умолчанию в статическом блоке через
 * {@link #defaultProperties}; новый экземпляр копирует их себе.
 */
public abstract class AbstractModel implements Model {

	/** Значения свойств по умолчанию, задаются статическим блоком подкласса */
	@SuppressWarnings("rawtypes")
	protected static Map defaultProperties;

	/** Значения по умолчанию каждого подкласса, запомненные при создании его первого экземпляра */
	@SuppressWarnings("rawtypes")
	private static final Map<Class<?>, Map> classDefaults = new HashMap<Class<?>, Map>();

	private final Map<Object, Object> properties;

	private View view;

	@SuppressWarnings("unchecked")
	public AbstractModel() {
		properties = new LinkedHashMap<Object, Object>();
		// A subclass's static block runs just before its first instance is made, so the shared
		// field then holds that subclass's defaults; later instances take them from the map, as
		// another subclass may have replaced the field since.
		if (!classDefaults.containsKey(getClass())) {
			classDefaults.put(getClass(), defaultProperties);
		}
		if (classDefaults.get(getClass()) != null) {
			properties.putAll(classDefaults.get(getClass()));
		}
	}

	public void setView(View view) {
		this.view = view;
	}

	public Object getPropertyValue(Object property) {
		return properties.get(property);
	}

	public void changeProperty(Object property, Object value) {
		Object oldValue = properties.get(property);
		if (properties.containsKey(property) && (oldValue == null ? value == null : oldValue.equals(value))) {
			return;
		}
		properties.put(property, value);
		if (view != null) {
			view.propertyChanged(property, oldValue, value);
		}
	}

	public void putProperties(Map<?, ?> newProperties) {
		properties.putAll(newProperties);
	}

	public void fireModelChanged() {
		if (view != null) {
			for (Map.Entry<Object, Object> entry : new LinkedHashMap<Object, Object>(properties).entrySet()) {
				view.propertyChanged(entry.getKey(), entry.getValue(), entry.getValue());
			}
		}
	}
}
