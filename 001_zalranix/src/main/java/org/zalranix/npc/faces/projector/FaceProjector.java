/*
 * Projector face: an AbstractFace8StateButton subclass whose only specific behavior is supplying
 * its GUI.
 */
package org.zalranix.npc.faces.projector;

import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButton;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButtonGUI;

public class FaceProjector extends AbstractFace8StateButton{

	public FaceProjector()
	{
	}
	
	private static final long serialVersionUID = -5643912551513098123L;

	/**
	 * Each call builds a new FaceProjectorGUI rather than reusing one.
	 */
	@Override
	protected AbstractFace8StateButtonGUI createGUI() {
		FaceProjectorGUI faceProjectorGUI = new FaceProjectorGUI();
		
		return faceProjectorGUI;
	}

}
