/*
 * Supplies the curtains face's drawing data: a horizontal orientation and a map from state names
 * to SVG resource paths. getResourceMap builds a new HashMap on each call, holding nine entries,
 * two of which share one image.
 */
package org.zalranix.npc.faces.curtains;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.faces.gui.abstractface7statebutton.AbstractFace7StateButtonGUI;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFaceButtonGUI;

/**
 * GUI implementation of the Curtains face<br>
 * It is using the known 7 icons state button
 * 
 */
public class CurtainsGUI extends AbstractFace7StateButtonGUI{

	/** serialVersionUID */
	private static final long serialVersionUID = 4701935526386962492L;

	/**
	 * Creates a new CurtainsGUI instance
	 */
	public CurtainsGUI() {
		super();
	}

	@Override
	public AbstractFaceButtonGUI.Orientation getOrientation() {
		return AbstractFaceButtonGUI.Orientation.HORIZONTAL;
	}

	@Override
	public Map<String, String> getResourceMap() {
		Map<String, String> stateSVGImages = new HashMap<String, String>();
		stateSVGImages.put("offline", "/org/zalranix/npc/resources/curtains/CurtainsOffline.svg");
		stateSVGImages.put("bottom", "/org/zalranix/npc/resources/curtains/CurtainsBottom.svg");
		// The two pressed states use the left and right pressed images, matching the horizontal
		// orientation returned above.
		stateSVGImages.put("down_pressed", "/org/zalranix/npc/resources/curtains/CurtainsLeftPressed.svg");
		stateSVGImages.put("half", "/org/zalranix/npc/resources/curtains/CurtainsHalf.svg");
		stateSVGImages.put("moving_down", "/org/zalranix/npc/resources/curtains/CurtainsMovingDown.svg");
		stateSVGImages.put("moving_up", "/org/zalranix/npc/resources/curtains/CurtainsMovingUp.svg");
		// off-default reuses the half image, so that state is drawn the same as half.
		stateSVGImages.put("off-default", "/org/zalranix/npc/resources/curtains/CurtainsHalf.svg");
		stateSVGImages.put("top", "/org/zalranix/npc/resources/curtains/CurtainsTop.svg");
		stateSVGImages.put("up_pressed", "/org/zalranix/npc/resources/curtains/CurtainsRightPressed.svg");
		
		// Each caller gets its own mutable map, so edits to it do not carry into later calls.
		return stateSVGImages;
	}
}
