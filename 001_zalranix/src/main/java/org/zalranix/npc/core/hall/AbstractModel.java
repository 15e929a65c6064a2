package org.zalranix.npc.core.hall;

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

	/**
	 * Insertion order is kept, so fireModelChanged reports defaults first, then later properties
	 * in the order they were added.
	 */
	private final Map<Object, Object> properties;

	private View view;

	@SuppressWarnings("unchecked")
	public AbstractModel() {
		properties = new LinkedHashMap<Object, Object>();
		if (defaultProperties != null) {
			properties.putAll(defaultProperties);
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
		// An unchanged value sends no notification. containsKey lets a new key with a null value
		// still be stored and reported.
		if (properties.containsKey(property) && (oldValue == null ? value == null : oldValue.equals(value))) {
			return;
		}
		properties.put(property, value);
		if (view != null) {
			view.propertyChanged(property, oldValue, value);
		}
	}

	/**
	 * Stores without notifying the view; call fireModelChanged to show the values.
	 */
	public void putProperties(Map<?, ?> newProperties) {
		properties.putAll(newProperties);
	}

	public void fireModelChanged() {
		if (view != null) {
			// Iterates over a copy so the view may change properties while being notified. Old and
			// new values are both the current one.
			for (Map.Entry<Object, Object> entry : new LinkedHashMap<Object, Object>(properties).entrySet()) {
				view.propertyChanged(entry.getKey(), entry.getValue(), entry.getValue());
			}
		}
	}
}
