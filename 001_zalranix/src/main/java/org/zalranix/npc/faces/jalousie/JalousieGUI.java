/*
 * Supplies the vertical orientation and the table of state keys to SVG image paths that the
 * seven-state button base class uses to draw a jalousie control. Each getResourceMap call builds
 * and returns a new HashMap.
 */
package org.zalranix.npc.faces.jalousie;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.faces.gui.abstractface7statebutton.AbstractFace7StateButtonGUI;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFaceButtonGUI;

/**
 * <b> Class representing graphical representation of {@link Jalousie}. </b> 
 *
 */

public class JalousieGUI extends AbstractFace7StateButtonGUI {

	private static final long serialVersionUID = 4701935526386962492L;


	/* (non-Javadoc)
	 * @see org.zalranix.npc.faces.gui.abstractface7statebutton.AbstractFace7StateButtonGUI#getOrientation()
	 */
	@Override
	public AbstractFaceButtonGUI.Orientation getOrientation() {
		return Orientation.VERTICAL;
	}

	/* (non-Javadoc)
	 * @see org.zalranix.npc.faces.gui.abstractface7statebutton.AbstractFace7StateButtonGUI#getResourceMap()
	 */
	@Override
	public Map<String, String> getResourceMap() {
		// Keys are state names and values are absolute resource paths; a new map is filled on
		// every call rather than cached.
		Map<String, String> stateSVGImages = new HashMap<String, String>();
		stateSVGImages.put("offline", "/org/zalranix/npc/resources/jalousie/JalousieOffline.svg");
		stateSVGImages.put("bottom", "/org/zalranix/npc/resources/jalousie/JalousieBottom.svg");
		// The pressed states use the Down and Up images, which are separate from the moving_down
		// and moving_up images.
		stateSVGImages.put("down_pressed", "/org/zalranix/npc/resources/jalousie/JalousieDown.svg");
		stateSVGImages.put("half", "/org/zalranix/npc/resources/jalousie/JalousieHalfOpen.svg");
		stateSVGImages.put("moving_down", "/org/zalranix/npc/resources/jalousie/JalousieMovingDown.svg");
		stateSVGImages.put("moving_up", "/org/zalranix/npc/resources/jalousie/JalousieMovingUp.svg");
		// "off-default" reuses the half-open image, so it renders exactly like "half".
		stateSVGImages.put("off-default", "/org/zalranix/npc/resources/jalousie/JalousieHalfOpen.svg");
		stateSVGImages.put("top", "/org/zalranix/npc/resources/jalousie/JalousieTop.svg");
		stateSVGImages.put("up_pressed", "/org/zalranix/npc/resources/jalousie/JalousieUp.svg");
		return stateSVGImages;
	}

}
