package org.zalranix.npc.core.hall;

import java.awt.Component;

import org.zalranix.npc.core.hall.engine.interfaces.Control;
import org.zalranix.npc.core.hall.engine.interfaces.View;

/**
 * Представление: передаёт действия пользователя контроллеру по имени действия и показывает
 * изменения свойств модели.
 */
public abstract class AbstractView implements View {

	protected Control control;

	public void setControl(Control control) {
		this.control = control;
	}

	public abstract Component getGUI();

	/**
	 * On a full refresh from the model, oldValue and newValue are the same object.
	 */
	public abstract void propertyChanged(Object property, Object oldValue, Object newValue);
}
