/*
 * Supplies the vertical orientation and the SVG resource paths for the hydromassage eight-state
 * button, keyed by state name. getResourceMap builds a new HashMap on each call with eight
 * entries, one per distinct state key.
 */
package org.zalranix.npc.faces.hydromassage;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButtonGUI;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFaceButtonGUI;

public class FaceHydromassageGUI extends AbstractFace8StateButtonGUI {
	
	private static final long serialVersionUID = 7249424747644781362L;

	public FaceHydromassageGUI() {
		super();
	}

	/**
	 * The result is VERTICAL in every case, whatever the button state.
	 */
	@Override
	public AbstractFaceButtonGUI.Orientation getOrientation() {
		return AbstractFaceButtonGUI.Orientation.VERTICAL;
	}

	@Override
	public Map<String, String> getResourceMap() {
		// A new map is made per call, so a caller that changes it has no effect on later calls.
		Map<String, String> resources = new HashMap<String, String>();
		
		// The keys mix hyphens and underscores, so lookups must use these exact strings.
		resources.put("offline", "/org/zalranix/npc/resources/hydromassage/HydromassageOffline.svg");
		resources.put("on-default", "/org/zalranix/npc/resources/hydromassage/HydromassageOnDefault.svg");
		resources.put("off-default", "/org/zalranix/npc/resources/hydromassage/HydromassageOffDefault.svg");
		resources.put("on_pressed", "/org/zalranix/npc/resources/hydromassage/HydromassageOnPressed.svg");
		resources.put("off_pressed", "/org/zalranix/npc/resources/hydromassage/HydromassageOffPressed.svg");
		resources.put("off_manual", "/org/zalranix/npc/resources/hydromassage/HydromassageOffManual.svg");
		resources.put("on_manual", "/org/zalranix/npc/resources/hydromassage/HydromassageOnManual.svg");
		resources.put("turning-on", "/org/zalranix/npc/resources/hydromassage/HydromassageTurningOn.svg");
		
		return resources;
	}

}
