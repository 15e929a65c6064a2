package org.zalranix.npc.configurator.gui.common;

import javax.swing.ButtonModel;
import javax.swing.JCheckBox;

/**
 * Флажок с тремя состояниями: выбран, не выбран и "не важно" (выбран частично).
 * Состояние "не важно" показывается выбранным и нажатым флажком.
 */
public class TristateCheckBox extends JCheckBox {
	private static final long serialVersionUID = -4394127346219306839L;

	/**
	 * Состояние флажка; сравнивается по ссылке с константами
	 */
	public static class State {
		/**
		 * The private constructor limits the states to the three constants below. They are
		 * compared with == and !=.
		 */
		private State() {
		}
	}

	public static final State NOT_SELECTED = new State();

	public static final State SELECTED = new State();

	public static final State DONT_CARE = new State();

	public void setState(State state) {
		ButtonModel model = getModel();
		// SELECTED and DONT_CARE both leave isSelected() true. Only the model's armed and pressed
		// flags tell them apart.
		setSelected(state != NOT_SELECTED);
		model.setArmed(state == DONT_CARE);
		model.setPressed(state == DONT_CARE);
	}
}
