/*
 * Supplies the pool button's look: a fixed vertical orientation and a map from eight state keys,
 * such as offline, pressed, manual and turning-on, to SVG image paths under the pool resources
 * folder.
 */
package org.zalranix.npc.faces.pool;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButtonGUI;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFaceButtonGUI;

public class FacePoolGUI extends AbstractFace8StateButtonGUI{

	private static final long serialVersionUID = -1867801173571032990L;

	/**
	 * The orientation does not depend on state, so every pool button lays out vertically.
	 */
	@Override
	public AbstractFaceButtonGUI.Orientation getOrientation() {
		return AbstractFaceButtonGUI.Orientation.VERTICAL;
	}

	@Override
	public Map<String,String> getResourceMap() {
		// A new HashMap is built on every call, so a caller can change the returned map without
		// affecting later calls.
		Map<String,String> result = new HashMap<>();
		result.put("offline","/org/zalranix/npc/resources/pool/PoolOffline.svg");
		result.put("on-default","/org/zalranix/npc/resources/pool/PoolOnDefault.svg");
		result.put("off-default","/org/zalranix/npc/resources/pool/PoolOffDefault.svg");
		result.put("on_pressed","/org/zalranix/npc/resources/pool/PoolOnPressed.svg");
		result.put("off_pressed","/org/zalranix/npc/resources/pool/PoolOffPressed.svg");
		result.put("off_manual","/org/zalranix/npc/resources/pool/PoolOffManual.svg");
		result.put("on_manual","/org/zalranix/npc/resources/pool/PoolOnManual.svg");
		result.put("turning-on","/org/zalranix/npc/resources/pool/PoolTurningOn.svg");
		return result;
	}

}
