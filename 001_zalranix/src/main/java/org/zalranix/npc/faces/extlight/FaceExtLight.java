/*
 * Ties the ExtLight button face to its GUI: each call to createGUI on the face class returns a
 * newly built FaceExtLightGUI.
 */
package org.zalranix.npc.faces.extlight;

import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButton;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButtonGUI;

public class FaceExtLight extends AbstractFace8StateButton {
	private static final long serialVersionUID = -7696371799388222227L;

	public FaceExtLight() {
	}

	protected AbstractFace8StateButtonGUI createGUI() {
		return new FaceExtLightGUI();
	}
}
