/*
 * Supplies the ExtLight face's display data: a map from eight state keys to SVG resource paths,
 * plus a fixed vertical orientation.
 */
package org.zalranix.npc.faces.extlight;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButtonGUI;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFaceButtonGUI;

public class FaceExtLightGUI extends AbstractFace8StateButtonGUI {
	private static final long serialVersionUID = 7891984198943860927L;

	public FaceExtLightGUI() {
	}

	public Map<String, String> getResourceMap() {
		// Built as a raw HashMap and returned as Map<String, String> through an unchecked
		// conversion; each call creates a new map, so a caller that changes it does not affect
		// later calls.
		Map stateSVGImages = new HashMap();
		stateSVGImages.put("offline", "/org/zalranix/npc/resources/extlight/ExtLightOffline.svg");
		stateSVGImages.put("on-default", "/org/zalranix/npc/resources/extlight/ExtLightOnDefault.svg");
		stateSVGImages.put("off-default", "/org/zalranix/npc/resources/extlight/ExtLightOffDefault.svg");
		stateSVGImages.put("on_pressed", "/org/zalranix/npc/resources/extlight/ExtLightOnPressed.svg");
		stateSVGImages.put("off_pressed", "/org/zalranix/npc/resources/extlight/ExtLightOffPressed.svg");
		stateSVGImages.put("off_manual", "/org/zalranix/npc/resources/extlight/ExtLightOffManual.svg");
		stateSVGImages.put("on_manual", "/org/zalranix/npc/resources/extlight/ExtLightOnManual.svg");
		stateSVGImages.put("turning-on", "/org/zalranix/npc/resources/extlight/ExtLightTurningOn.svg");
		return stateSVGImages;
	}

	public AbstractFaceButtonGUI.Orientation getOrientation() {
		// Returns the same constant on every call.
		return AbstractFaceButtonGUI.Orientation.VERTICAL;
	}
}
