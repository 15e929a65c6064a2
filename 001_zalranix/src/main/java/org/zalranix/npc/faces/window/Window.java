/*
 * Window control as a seven-state face button, drawn by the window-specific GUI below.
 */
package org.zalranix.npc.faces.window;

import org.zalranix.npc.faces.gui.abstractface7statebutton.AbstractFace7StateButton;
import org.zalranix.npc.faces.gui.abstractface7statebutton.AbstractFace7StateButtonGUI;

public class Window extends AbstractFace7StateButton {

	private static final long serialVersionUID = 1537416643842748889L;

	@Override
	protected AbstractFace7StateButtonGUI createGUI() {
		// Builds a new GUI object on every call.
		return new WindowGUI();
	}

}
