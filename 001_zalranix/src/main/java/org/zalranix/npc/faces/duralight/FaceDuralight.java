/*
 * Returns a new FaceDuralightGUI from createGUI, so the shared eight-state button logic draws with
 * the Duralight images and layout.
 */
package org.zalranix.npc.faces.duralight;

import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButton;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButtonGUI;

public class FaceDuralight extends AbstractFace8StateButton {

	private static final long serialVersionUID = -272337520119926882L;

	@Override
	protected AbstractFace8StateButtonGUI createGUI() {
		return new FaceDuralightGUI();
	}
	
}
