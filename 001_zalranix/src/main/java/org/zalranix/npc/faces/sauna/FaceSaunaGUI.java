/*
 * Describes how the sauna button is drawn for the eight-state button GUI base: a vertical
 * orientation and a map from state keys to SVG resource paths. Both methods return fixed answers
 * and keep no state of their own.
 */
package org.zalranix.npc.faces.sauna;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButtonGUI;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFaceButtonGUI;

public class FaceSaunaGUI extends AbstractFace8StateButtonGUI {

	private static final long serialVersionUID = 4826277565927357689L;
	
	public FaceSaunaGUI() {
		
	}
	
	@Override
	public AbstractFaceButtonGUI.Orientation getOrientation() {
		return AbstractFaceButtonGUI.Orientation.VERTICAL;
	}

	@Override
	public Map<String, String> getResourceMap() {
		// Builds a fresh HashMap on every call, so a caller that edits the returned map changes no
		// later result.
		Map<String,String> stateSVGImages = new HashMap<String, String>();
		stateSVGImages.put("offline"     , "/org/zalranix/npc/resources/sauna/SaunaOffline.svg");
		stateSVGImages.put("on-default"  , "/org/zalranix/npc/resources/sauna/SaunaOnDefault.svg");
		stateSVGImages.put("off-default" , "/org/zalranix/npc/resources/sauna/SaunaOffDefault.svg");
		stateSVGImages.put("on_pressed"  , "/org/zalranix/npc/resources/sauna/SaunaOnPressed.svg");
		stateSVGImages.put("off_pressed" , "/org/zalranix/npc/resources/sauna/SaunaOffPressed.svg");
		stateSVGImages.put("off_manual"  , "/org/zalranix/npc/resources/sauna/SaunaOffManual.svg");
		stateSVGImages.put("on_manual"   , "/org/zalranix/npc/resources/sauna/SaunaOnManual.svg");
		// There are eight entries, one per state. The keys mix hyphens and underscores, so a map
		// lookup must use the exact spelling.
		stateSVGImages.put("turning-on"  , "/org/zalranix/npc/resources/sauna/SaunaTurningOn.svg");
		
		return stateSVGImages;
	}
	
}
