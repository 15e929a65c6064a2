/*
 * Pairs the shared button base with a fountain view; each createGUI call builds a new
 * FaceFountainGUI, so no view instance is shared.
 */
package org.zalranix.npc.faces.fountain;

import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButton;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButtonGUI;

public class FaceFountain extends AbstractFace8StateButton {
    private static final long serialVersionUID = 1297780715294477719L;

    public FaceFountain() {}

    protected AbstractFace8StateButtonGUI createGUI() {
        return new FaceFountainGUI();
    }
}
