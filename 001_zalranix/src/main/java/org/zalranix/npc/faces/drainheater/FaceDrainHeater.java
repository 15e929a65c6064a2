/*
 * Drain heater face: an eight-state button whose only specific part is the GUI it builds for
 * itself.
 */
package org.zalranix.npc.faces.drainheater;

import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButton;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButtonGUI;

public class FaceDrainHeater extends AbstractFace8StateButton {

	private static final long serialVersionUID = -6065288156074350246L;

	public FaceDrainHeater() {
	}

	@Override
	protected AbstractFace8StateButtonGUI createGUI() {
		// Supplies the drain heater images and layout in place of the base class defaults.
		return new FaceDrainHeaterGUI();
	}

}
