package org.zalranix.npc.configurator.gui.hrdwrdevproppanel;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Основа панелей свойств приборов модулей расширения: свойства хранятся по имени,
 * элементы панели показывают их значения; {@link #save()} записывает значения в прибор.
 */
public abstract class PropertyPanel extends JPanel {
	private static final long serialVersionUID = 3309893627785416931L;

	/** Свойства прибора по имени */
	protected Map<String, Object> properties = new HashMap<String, Object>();

	/** Значения на панели изменены и не записаны в прибор */
	protected boolean isDataChanged;

	/**
	 * Запоминает значение свойства и показывает его на панели
	 */
	public void setProperty(String key, Object value) {
		// The map already holds the new value when updateGraficComponent runs, so subclasses may
		// read it from properties. isDataChanged is left unchanged here.
		properties.put(key, value);
		updateGraficComponent(key, value);
	}

	/**
	 * Only subclasses set this flag. Nothing in this class resets it.
	 */
	public boolean isDataChanged() {
		return isDataChanged;
	}

	/**
	 * Показать значение свойства в элементе панели
	 */
	public abstract void updateGraficComponent(String key, Object value);

	/**
	 * Взять значения свойств из элементов панели
	 */
	public abstract void updatePropertiesFromGrafics();

	/**
	 * Записать свойства в прибор
	 */
	public abstract void save();
}
