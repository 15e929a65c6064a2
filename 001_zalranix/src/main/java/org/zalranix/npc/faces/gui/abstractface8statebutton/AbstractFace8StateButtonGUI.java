/*
 * Builds the table of eight named button states: the seven declared here plus the off-default
 * state inherited from the base class. Each state is paired with an SVG icon whose resource name
 * comes from the subclass's resource map. The base constructor calls initStates before it creates
 * the multi-button, so the table is complete by then. The icons loaded here at their default size
 * are later replaced by rescaled copies once the button has a layout size.
 */
package org.zalranix.npc.faces.gui.abstractface8statebutton;

import java.util.HashMap;

import org.zalranix.npc.faces.gui.multibutton.MultiButton;
import org.zalranix.npc.resources.ResourceManager;

public abstract class AbstractFace8StateButtonGUI extends AbstractFaceButtonGUI {

	public static final String STATE_OFFLINE    = "offline";
	public static final String STATE_ON_DEFAULT = "on-default";

	public static final String STATE_ON_PRESSED  = "on_pressed";
	public static final String STATE_OFF_PRESSED = "off_pressed";

	public static final String STATE_ON_MANUAL  = "on_manual";
	public static final String STATE_OFF_MANUAL = "off_manual";

	public static final String STATE_TURNING_ON = "turning-on";

	private static final long serialVersionUID = -7762430142614110152L;

	/**
	 * Инициализация набора состояний для кнопки.
	 */
	@Override
	protected void initStates() {
		// A fresh map replaces any earlier table. Each key here must also be a key of
		// stateSVGImages, because ancestorAdded throws IllegalStateException for any state without
		// an image name.
		states = new HashMap<String, MultiButton.MultiButtonState>();
		states.put(STATE_OFFLINE,
				new MultiButton.MultiButtonState(
						STATE_OFFLINE, ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_OFFLINE))));
		states.put(STATE_ON_DEFAULT,
				new MultiButton.MultiButtonState(
						STATE_ON_DEFAULT, ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_ON_DEFAULT))));
		// This constant is inherited from AbstractFaceButtonGUI and is the initial state passed to
		// MultiButton, so it must be in the table.
		states.put(STATE_OFF_DEFAULT,
				new MultiButton.MultiButtonState(
						STATE_OFF_DEFAULT, ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_OFF_DEFAULT))));

		states.put(STATE_ON_PRESSED,
				new MultiButton.MultiButtonState(
						STATE_ON_PRESSED, ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_ON_PRESSED))));
		states.put(STATE_OFF_PRESSED,
				new MultiButton.MultiButtonState(
						STATE_OFF_PRESSED, ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_OFF_PRESSED))));
		states.put(STATE_ON_MANUAL,
				new MultiButton.MultiButtonState(
						STATE_ON_MANUAL, ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_ON_MANUAL))));
		states.put(STATE_OFF_MANUAL,
				new MultiButton.MultiButtonState(
						STATE_OFF_MANUAL, ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_OFF_MANUAL))));

		states.put(STATE_TURNING_ON,
				new MultiButton.MultiButtonState(
						STATE_TURNING_ON, ResourceManager.getSVGImageIcon(stateSVGImages.get(STATE_TURNING_ON))));
	}
}
