/*
 * Builds the set of named visual states for an abstract face button, pairing each state key with
 * an icon loaded from an SVG image chosen for that key. Subclasses supply the stateSVGImages
 * mapping inherited from the parent, and initStates turns it into the states map that MultiButton
 * uses.
 */
package org.zalranix.npc.faces.gui.abstractface7statebutton;

import java.util.HashMap;

import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFaceButtonGUI;
import org.zalranix.npc.faces.gui.multibutton.MultiButton;
import org.zalranix.npc.resources.ResourceManager;

public abstract class AbstractFace7StateButtonGUI extends AbstractFaceButtonGUI {
	/**
	 * Each key serves both as the map key and as the state's own name inside MultiButtonState.
	 */
	public static final String STATE_OFFLINE = "offline";
	public static final String STATE_MOVING_UP = "moving_up";
	public static final String STATE_MOVING_DOWN = "moving_down";
	public static final String STATE_TOP = "top";
	public static final String STATE_BOTTOM = "bottom";
	public static final String STATE_HALF = "half";
	public static final String STATE_UP_PRESSED = "up_pressed";
	public static final String STATE_DOWN_PRESSED = "down_pressed";
	
	private static final long serialVersionUID = -7762430142614110152L;

	@Override
	protected void initStates() {
	// A fresh HashMap replaces any earlier states, so calling this again rebuilds all icons from
	// the current stateSVGImages.
	states = new HashMap<String, MultiButton.MultiButtonState>();
	states.put(STATE_OFFLINE,new MultiButton.MultiButtonState(STATE_OFFLINE,ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_OFFLINE))));
	states.put(STATE_MOVING_UP,new MultiButton.MultiButtonState(STATE_MOVING_UP,ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_MOVING_UP))));
	// This key has no constant, so callers must repeat the exact literal to select it.
	states.put("off-default",new MultiButton.MultiButtonState("off-default",ResourceManager.getSVGImageIcon(stateSVGImages.get("off-default"))));
	states.put(STATE_MOVING_DOWN,new MultiButton.MultiButtonState(STATE_MOVING_DOWN,ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_MOVING_DOWN))));
	states.put(STATE_TOP,new MultiButton.MultiButtonState(STATE_TOP,ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_TOP))));
	states.put(STATE_BOTTOM,new MultiButton.MultiButtonState(STATE_BOTTOM,ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_BOTTOM))));
	states.put(STATE_UP_PRESSED,new MultiButton.MultiButtonState(STATE_UP_PRESSED,ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_UP_PRESSED))));
	states.put(STATE_DOWN_PRESSED,new MultiButton.MultiButtonState(STATE_DOWN_PRESSED,ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_DOWN_PRESSED))));
	// Nine entries in total; insertion order is irrelevant in a HashMap.
	states.put(STATE_HALF,new MultiButton.MultiButtonState(STATE_HALF,ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_HALF))));
	}
	
	
	/**
	 * Adds nothing beyond the parent's construction.
	 */
	public AbstractFace7StateButtonGUI() {
    	super();
	}
}
