/*
 * Describes the drain heater button's look for the eight-state button base class. It sets a
 * vertical layout and maps each of eight state names to an SVG resource path under the drain
 * heater resources folder.
 */
package org.zalranix.npc.faces.drainheater;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButtonGUI;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFaceButtonGUI;

public class FaceDrainHeaterGUI extends AbstractFace8StateButtonGUI {

	private static final long serialVersionUID = -5154337686458712652L;

	public FaceDrainHeaterGUI() {
		super();
	}

	@Override
	public AbstractFaceButtonGUI.Orientation getOrientation() {
		// Fixed for every instance, so it does not depend on any state.
		return AbstractFaceButtonGUI.Orientation.VERTICAL;
	}

	@Override
	public Map<String, String> getResourceMap() {
		// A new map is built on each call, so changes a caller makes to it never reach later
		// calls.
		Map<String, String> stateSVGImages = new HashMap<>();

		stateSVGImages.put("offline", "/org/zalranix/npc/resources/drainheater/DrainHeaterOffline.svg");

		stateSVGImages.put("on-default", "/org/zalranix/npc/resources/drainheater/DrainHeaterOnDefault.svg");
		stateSVGImages.put("off-default", "/org/zalranix/npc/resources/drainheater/DrainHeaterOffDefault.svg");

		stateSVGImages.put("on_pressed", "/org/zalranix/npc/resources/drainheater/DrainHeaterOnPressed.svg");
		stateSVGImages.put("off_pressed", "/org/zalranix/npc/resources/drainheater/DrainHeaterOffPressed.svg");

		stateSVGImages.put("off_manual", "/org/zalranix/npc/resources/drainheater/DrainHeaterOffManual.svg");
		stateSVGImages.put("on_manual", "/org/zalranix/npc/resources/drainheater/DrainHeaterOnManual.svg");

		// Only the turning-on transition has an image; there is no matching turning-off entry.
		stateSVGImages.put("turning-on", "/org/zalranix/npc/resources/drainheater/DrainHeaterTurningOn.svg");

		return stateSVGImages;
	}

}
