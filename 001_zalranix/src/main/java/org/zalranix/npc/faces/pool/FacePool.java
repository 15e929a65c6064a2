/*
 * Specializes the eight-state face button for a pool by overriding createGUI to hand back a
 * FacePoolGUI, which holds the pool-specific orientation and images.
 */
package org.zalranix.npc.faces.pool;

import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButton;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButtonGUI;

/**
 * Control widget for a pool.
 *
 */
public class FacePool extends AbstractFace8StateButton {

	private static final long serialVersionUID = -5784799440623442599L;
	
	/**
	 * Each call builds a fresh FacePoolGUI rather than reusing an instance.
	 */
	@Override
	protected AbstractFace8StateButtonGUI createGUI() {
		return new FacePoolGUI();
	}
		
}
