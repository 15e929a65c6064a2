/*
 * Supplies the geyser face's display settings to the eight-state button GUI base: a fixed vertical
 * orientation and a table mapping eight state keys to SVG resource paths.
 */
package org.zalranix.npc.faces.geyser;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButtonGUI;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFaceButtonGUI;

public class FaceGeyserGUI extends AbstractFace8StateButtonGUI
{
	private static final long serialVersionUID = -1129763574178921211L;

	/**
	 * Returns the same value for every instance and every state.
	 */
	@Override
    public AbstractFaceButtonGUI.Orientation getOrientation()
    {
        return AbstractFaceButtonGUI.Orientation.VERTICAL;
    }

    /**
     * Builds a fresh HashMap on every call, so each caller gets its own mutable map and changes
     * never carry over.
     */
    @Override
    public Map<String, String> getResourceMap()
    {
        Map<String, String> stateSVGImages = new HashMap<String, String>();

        // Each key holds one entry, so repeating a key here would silently replace the earlier
        // path.
        stateSVGImages.put("offline", "/org/zalranix/npc/resources/geyser/GeyserOffline.svg");
        stateSVGImages.put("on-default", "/org/zalranix/npc/resources/geyser/GeyserOnDefault.svg");
        stateSVGImages.put("off-default", "/org/zalranix/npc/resources/geyser/GeyserOffDefault.svg");
        stateSVGImages.put("on_pressed", "/org/zalranix/npc/resources/geyser/GeyserOnPressed.svg");
        stateSVGImages.put("off_pressed", "/org/zalranix/npc/resources/geyser/GeyserOffPressed.svg");
        stateSVGImages.put("off_manual", "/org/zalranix/npc/resources/geyser/GeyserOffManual.svg");
        stateSVGImages.put("on_manual", "/org/zalranix/npc/resources/geyser/GeyserOnManual.svg");
        stateSVGImages.put("turning-on", "/org/zalranix/npc/resources/geyser/GeyserTurningOn.svg");

        return stateSVGImages;
    }

}
