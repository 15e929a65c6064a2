package org.zalranix.npc.faces.jalousie;

import org.zalranix.npc.faces.gui.abstractface7statebutton.AbstractFace7StateButton;
import org.zalranix.npc.faces.gui.abstractface7statebutton.AbstractFace7StateButtonGUI;

/**
 * <b> A class representing graphical representation of jalousie </b>
 *
 */

public class Jalousie extends AbstractFace7StateButton{


	
	private static final long serialVersionUID = 1537416643842748889L;

	/* (non-Javadoc)
	 * @see org.zalranix.npc.faces.gui.abstractface7statebutton.AbstractFace7StateButton#createGUI()
	 */
	@Override
	protected AbstractFace7StateButtonGUI createGUI() {
		// Each call returns a new JalousieGUI, which supplies this button's vertical orientation
		// and state images.
		return new JalousieGUI();
	}
}
