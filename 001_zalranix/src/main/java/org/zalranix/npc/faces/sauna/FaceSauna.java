/*
 * Supplies the sauna button's look by overriding the eight-state button base's createGUI factory
 * hook so that it returns a FaceSaunaGUI.
 */
package org.zalranix.npc.faces.sauna;

import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButton;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButtonGUI;

public class FaceSauna extends AbstractFace8StateButton {

	private static final long serialVersionUID = -6210632218703423185L;

	public FaceSauna() {
	}

	@Override
	protected AbstractFace8StateButtonGUI createGUI() {
		// Builds a new GUI object on each call, and this class caches no instance.
		return new FaceSaunaGUI();
	}
	
}
