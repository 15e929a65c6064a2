/*
 * Supplies the fountain button's appearance: a vertical orientation plus a table from state keys
 * to SVG resource paths in the fountain resource folder. getResourceMap builds a fresh HashMap on
 * every call, so a caller can change its copy without affecting others.
 */
package org.zalranix.npc.faces.fountain;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButtonGUI;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFaceButtonGUI;

public class FaceFountainGUI extends AbstractFace8StateButtonGUI {
    private static final long serialVersionUID = 1486028408967124607L;

    public Orientation getOrientation() {
        return AbstractFaceButtonGUI.Orientation.VERTICAL;
    }

    public FaceFountainGUI() {}

    @Override
    public Map<String, String> getResourceMap() {
        // Keys mix hyphen and underscore separators, so any lookup must use each key exactly as
        // spelled here.
        Map<String, String> stateSVGImages = new HashMap<String, String>();

        stateSVGImages.put("offline", "/org/zalranix/npc/resources/fountain/FountainOffline.svg");
        stateSVGImages.put("on-default", "/org/zalranix/npc/resources/fountain/FountainOnDefault.svg");
        stateSVGImages.put("off-default", "/org/zalranix/npc/resources/fountain/FountainOffDefault.svg");

        stateSVGImages.put("on_pressed", "/org/zalranix/npc/resources/fountain/FountainOnPressed.svg");
        stateSVGImages.put("off_pressed", "/org/zalranix/npc/resources/fountain/FountainOffPressed.svg");

        stateSVGImages.put("off_manual", "/org/zalranix/npc/resources/fountain/FountainOffManual.svg");
        stateSVGImages.put("on_manual", "/org/zalranix/npc/resources/fountain/FountainOnManual.svg");


        // Only the turning-on transition gets an image, which brings the map to eight entries in
        // all.
        stateSVGImages.put("turning-on", "/org/zalranix/npc/resources/fountain/FountainTurningOn.svg");

        return stateSVGImages;
    }

}
