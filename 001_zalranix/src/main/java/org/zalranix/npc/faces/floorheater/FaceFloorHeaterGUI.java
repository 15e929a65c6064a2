/*
 * Describes how the floor-heater button is drawn: a horizontal layout and a table from state names
 * to SVG resource paths on the classpath, both handed to the eight-state button GUI base class
 * through overrides.
 */
package org.zalranix.npc.faces.floorheater;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButtonGUI;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFaceButtonGUI;

public class FaceFloorHeaterGUI extends AbstractFace8StateButtonGUI {
    private static final long serialVersionUID = 4701935526386962492L;

    public FaceFloorHeaterGUI() {
    }

    @Override
    public AbstractFaceButtonGUI.Orientation getOrientation() {
        return AbstractFaceButtonGUI.Orientation.HORIZONTAL;
    }

    /**
     * Builds a new mutable HashMap on every call, so each caller gets its own map; the eight keys
     * are state names exactly as written, each mapped to one absolute classpath path.
     */
    @Override
    public Map<String, String> getResourceMap() {
        Map<String, String> stateSVGImages = new HashMap<>();
        stateSVGImages.put("offline", "/org/zalranix/npc/resources/floorheater/FloorHeaterOffline.svg");
        stateSVGImages.put("on-default", "/org/zalranix/npc/resources/floorheater/FloorHeaterOnDefault.svg");
        stateSVGImages.put("off-default", "/org/zalranix/npc/resources/floorheater/FloorHeaterOffDefault.svg");
        stateSVGImages.put("on_pressed", "/org/zalranix/npc/resources/floorheater/FloorHeaterOnPressed.svg");
        stateSVGImages.put("off_pressed", "/org/zalranix/npc/resources/floorheater/FloorHeaterOffPressed.svg");
        stateSVGImages.put("off_manual", "/org/zalranix/npc/resources/floorheater/FloorHeaterOffMaual.svg");
        stateSVGImages.put("on_manual", "/org/zalranix/npc/resources/floorheater/FloorHeaterOnManual.svg");
        // Eighth entry, the image for the "turning-on" state.
        stateSVGImages.put("turning-on", "/org/zalranix/npc/resources/floorheater/FloorHeaterTurningOn.svg");
        return stateSVGImages;
    }
}
