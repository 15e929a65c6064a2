/*
 * Ties the hydromassage face to the eight-state button base by returning a new FaceHydromassageGUI
 * from createGUI.
 */
package org.zalranix.npc.faces.hydromassage;

import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButton;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButtonGUI;

public class FaceHydromassage extends AbstractFace8StateButton {
	
	private static final long serialVersionUID = -2898350178104015682L;

	public FaceHydromassage() {
		super();
	}

	/**
	 * Each call builds a separate GUI instance.
	 */
	@Override
	protected AbstractFace8StateButtonGUI createGUI() {
		return new FaceHydromassageGUI();
	}

}
