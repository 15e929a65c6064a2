/*
 * Supplies the drawing settings for the window button: a vertical orientation and a table mapping
 * each state name to an SVG image on the classpath.
 */
package org.zalranix.npc.faces.window;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.faces.gui.abstractface7statebutton.AbstractFace7StateButtonGUI;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFaceButtonGUI;

public class WindowGUI extends AbstractFace7StateButtonGUI {

	private static final long serialVersionUID = 4701935526386962492L;

	@Override
	public AbstractFaceButtonGUI.Orientation getOrientation() {
		return AbstractFaceButtonGUI.Orientation.VERTICAL;
	}

	@Override
	public Map<String, String> getResourceMap() {
		// A new map is built on each call, so a caller that changes it does not affect later
		// calls.
		Map<String, String> stateSVGImages = new HashMap<String, String>();
		
		stateSVGImages.put("offline", "/org/zalranix/npc/resources/window/WindowOffline.svg");
		stateSVGImages.put("bottom", "/org/zalranix/npc/resources/window/WindowBottom.svg");
		// The two pressed states use the Down and Up images rather than the moving ones.
		stateSVGImages.put("down_pressed", "/org/zalranix/npc/resources/window/WindowDown.svg");
		stateSVGImages.put("half", "/org/zalranix/npc/resources/window/WindowHalf.svg");
		stateSVGImages.put("moving_down", "/org/zalranix/npc/resources/window/WindowMovingDown.svg");
		stateSVGImages.put("moving_up", "/org/zalranix/npc/resources/window/WindowMovingUp.svg");
		// The off-default state reuses the half image, so it looks the same as half.
		stateSVGImages.put("off-default", "/org/zalranix/npc/resources/window/WindowHalf.svg");
		stateSVGImages.put("top", "/org/zalranix/npc/resources/window/WindowTop.svg");
		stateSVGImages.put("up_pressed", "/org/zalranix/npc/resources/window/WindowUp.svg");
		
		return stateSVGImages;
	}

}
