/*
 * Supplies a Swing component, accepts its controller, and receives model property changes with old
 * and new values.
 */
package org.zalranix.npc.core.hall.engine.interfaces;

import java.awt.Component;

/**
 * Представление части зала.
 */
public interface View {

	public Component getGUI();

	public void setControl(Control control);

	public void propertyChanged(Object property, Object oldValue, Object newValue);
}
