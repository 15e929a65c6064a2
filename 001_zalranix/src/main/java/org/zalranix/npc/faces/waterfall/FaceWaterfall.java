/*
 * Defines the waterfall face as an eight-state button face whose only specialization is the GUI
 * object it creates.
 */
package org.zalranix.npc.faces.waterfall;

import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButton;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButtonGUI;

public class FaceWaterfall extends AbstractFace8StateButton {

	private static final long serialVersionUID = -1141101695319268412L;

	public FaceWaterfall(){
	}
	
	@Override
	protected AbstractFace8StateButtonGUI createGUI() {
		// A new GUI instance is built on every call.
		return new FaceWaterfallGUI();
	}

}
