/*
 * Geyser face built on the eight-state button base class, which it completes by supplying a
 * geyser-specific GUI from the override below.
 */
package org.zalranix.npc.faces.geyser;

import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButton;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButtonGUI;

public class FaceGeyser extends AbstractFace8StateButton
{
    public FaceGeyser()
    {
        super();
    }

    @Override
    protected AbstractFace8StateButtonGUI createGUI() {
        // Builds a new GUI object on each call; nothing here caches it.
        return new FaceGeyserGUI();
    }

    private static final long serialVersionUID = -5994977853920185313L;

}
