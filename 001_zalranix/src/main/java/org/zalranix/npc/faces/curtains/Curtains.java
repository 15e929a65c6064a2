package org.zalranix.npc.faces.curtains;

import org.zalranix.npc.faces.gui.abstractface7statebutton.AbstractFace7StateButton;
import org.zalranix.npc.faces.gui.abstractface7statebutton.AbstractFace7StateButtonGUI;

/**
 * Implementation of the Curtains icon.<br>
 * It is using the known 7 icons states advanced button.
 *
 */
public class Curtains extends AbstractFace7StateButton{

	/** serialVersionUID*/
	private static final long serialVersionUID = 1537416643842748889L;

	/**
	 * Creates a new Curtains instance
	 */
	public Curtains() {
		super();
	}

	/**
	 * Supplies the Curtains-specific GUI, so the inherited seven-state button logic draws the
	 * curtain images instead of another face's icons.
	 */
	@Override
	protected AbstractFace7StateButtonGUI createGUI() {
		return new CurtainsGUI();
	}
}
