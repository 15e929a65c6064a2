/*
 * Supplies the waterfall button's look to the eight-state button GUI base class: a fixed vertical
 * orientation and a table from state keys to SVG image paths in the waterfall resource folder.
 */
package org.zalranix.npc.faces.waterfall;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButtonGUI;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFaceButtonGUI;

public class FaceWaterfallGUI extends AbstractFace8StateButtonGUI{

	private static final long serialVersionUID = -1571966864789964615L;

	public FaceWaterfallGUI(){
	}
	
	@Override
	public AbstractFaceButtonGUI.Orientation getOrientation(){
		return AbstractFaceButtonGUI.Orientation.VERTICAL;
	}

	@Override
	public Map<String, String> getResourceMap() {
		// A fresh map is built on every call, so a caller can change it without affecting later
		// calls.
		Map<String, String> resMap = new HashMap<String, String>();
		
		// Eight entries, one SVG each; keys are used exactly as written, so hyphenated and
		// underscored names are different strings.
		resMap.put("offline", "/org/zalranix/npc/resources/waterfall/WaterfallOffline.svg");
		resMap.put("on-default", "/org/zalranix/npc/resources/waterfall/WaterfallOnDefault.svg");
		resMap.put("off-default", "/org/zalranix/npc/resources/waterfall/WaterfallOffDefault.svg");
		resMap.put("on_pressed", "/org/zalranix/npc/resources/waterfall/WaterfallOnPressed.svg");
		resMap.put("off_pressed", "/org/zalranix/npc/resources/waterfall/WaterfallOffPressed.svg");
		resMap.put("off_manual", "/org/zalranix/npc/resources/waterfall/WaterfallOffManual.svg");
		resMap.put("on_manual", "/org/zalranix/npc/resources/waterfall/WaterfallOnManual.svg");
		resMap.put("turning-on", "/org/zalranix/npc/resources/waterfall/WaterfallTurningOn.svg");
		
		return resMap;
	}
	
}
