/*
 * Floor-heater variant of the eight-state button face, which inherits its behaviour and only picks
 * the GUI class.
 */
package org.zalranix.npc.faces.floorheater;

import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButton;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButtonGUI;

public class FaceFloorHeater extends AbstractFace8StateButton {
    private static final long serialVersionUID = 1537416643842748889L;

    public FaceFloorHeater() {
    }

    /**
     * Each call returns a new GUI object.
     */
    @Override
    protected AbstractFace8StateButtonGUI createGUI() {
        return new FaceFloorHeaterGUI();
    }
}
