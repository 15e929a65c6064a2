/*
 * Gives the eight-state button GUI its Duralight look: a fixed vertical orientation and a map from
 * state keys to SVG resource paths.
 */
package org.zalranix.npc.faces.duralight;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButtonGUI;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFaceButtonGUI;

public class FaceDuralightGUI extends AbstractFace8StateButtonGUI {

	private static final long serialVersionUID = 8620463300882596990L;

	@Override
	public AbstractFaceButtonGUI.Orientation getOrientation() {
		return AbstractFaceButtonGUI.Orientation.VERTICAL;
	}

	/**
	 * Builds a new eight-entry map on each call, so a caller that changes the returned map does
	 * not affect later calls.
	 */
	@Override
	public Map<String, String> getResourceMap() {
		final Map<String, String> stateSVGImages = new HashMap<String, String>();
	    // Keys are used exactly as written, hyphens and underscores alike; each value starting
	    // with a slash is an absolute classpath path.
	    stateSVGImages.put("offline", "/org/zalranix/npc/resources/duralight/DuralightOffline.svg");
	    stateSVGImages.put("on-default", "/org/zalranix/npc/resources/duralight/DuralightOnDefault.svg");
	    stateSVGImages.put("off-default", "/org/zalranix/npc/resources/duralight/DuralightOffDefault.svg");
	    stateSVGImages.put("on_pressed", "/org/zalranix/npc/resources/duralight/DuralightOnPressed.svg");
	    stateSVGImages.put("off_pressed", "/org/zalranix/npc/resources/duralight/DuralightOffPressed.svg");
	    stateSVGImages.put("off_manual", "/org/zalranix/npc/resources/duralight/DuralightOffManual.svg");
	    stateSVGImages.put("on_manual", "/org/zalranix/npc/resources/duralight/DuralightOnManual.svg");
	    stateSVGImages.put("turning-on", "/org/zalranix/npc/resources/duralight/DuralightTurningOn.svg");
	    return stateSVGImages;
	}

}
