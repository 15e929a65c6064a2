/*
 * Test window that drives a MultiButton as a two-position switch. The left half is the OFF region
 * and the right half the ON region. A press on the region opposite the current position shows a
 * bordered image, and the matching release completes the switch and prints the new position.
 */
package org.zalranix.npc.faces.gui.multibutton;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import org.zalranix.npc.faces.gui.multibutton.MultiButton.MultiButtonState;
import org.zalranix.npc.faces.gui.multibutton.MultiButton.SingleButtonDescription;

/**
 * Программа для самотестирования компонента, отображающего сложные элементы имеющие
 * несколько состояний и нажимаемые в разных местах.
 */
public class SimpleSwitcher extends JFrame implements MultiButtonListener {

    private static final long serialVersionUID = -8973272028136128661L;

    private MultiButton multiButton;

    public SimpleSwitcher() {
        initGUI();
    }

    private void initGUI() {
        this.setTitle("test");
        Collection<SingleButtonDescription> buttons =
                new ArrayList<SingleButtonDescription>();
        // Both regions have weight 1.0 on each axis and fill BOTH, so columns 0 and 1 split the
        // panel width evenly.
        buttons.add(new SingleButtonDescription("OFF", new GridBagConstraints(0, 0, 1, 1,
                1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
                0, 0)));
        buttons.add(new SingleButtonDescription("ON", new GridBagConstraints(1, 0, 1, 1,
                1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
                0, 0)));

        // There are four states: the two resting positions and two bordered images shown while a
        // press is held. Their names must match the strings checked in eventPerfomed.
        MultiButtonState stateON = new MultiButtonState("ON",
                new ImageIcon("c:/Downloads/pics/button2-on.png"));
        MultiButtonState stateOFF = new MultiButtonState("OFF",
                new ImageIcon("c:/Downloads/pics/button2-off.png"));
        MultiButtonState stateONBordered = new MultiButtonState("ONBORDERED",
                new ImageIcon("c:/Downloads/pics/button2-on-bordered.png"));
        MultiButtonState stateOFFBordered = new MultiButtonState("OFFBORDERED",
                new ImageIcon("c:/Downloads/pics/button2-off-bordered.png"));
        Collection<MultiButtonState> states = new ArrayList<MultiButtonState>();
        states.add(stateON);
        states.add(stateOFF);
        states.add(stateONBordered);
        states.add(stateOFFBordered);
        // Starts in ON, with button borders hidden.
        multiButton = new MultiButton(buttons, states, "ON", false);
        multiButton.addActionListener(this);
        this.add(multiButton);
        this.pack();
    }

    public static void main(String[] args) {
        SimpleSwitcher frame = new SimpleSwitcher();
        frame.setVisible(true);
    }

    public void eventPerfomed(String actionCommand, int eventID,
            org.zalranix.npc.faces.gui.multibutton.MultiButton.MultiButtonState multiButtonState) {

        // Example from state ON: a press on OFF sets ONBORDERED, then the release sets OFF and
        // prints OFF. The synthesized click that follows carries state OFF and matches no branch.
        // A press on the region of the current position changes nothing.
        if ("OFF".equals(actionCommand)) {
            if (eventID == MouseEvent.MOUSE_PRESSED
                    && (multiButtonState.getStateName().equals("ON"))) {
                multiButton.setState("ONBORDERED");
            } else if (eventID == MouseEvent.MOUSE_RELEASED
                    && (multiButtonState.getStateName().equals("ONBORDERED"))) {
                // The release is handled even when the cursor has left the button, so releasing
                // outside still completes the switch.
                multiButton.setState("OFF");
                System.out.println("OFF");
            }
        } else if ("ON".equals(actionCommand)) {
            if (eventID == MouseEvent.MOUSE_PRESSED
                    && (multiButtonState.getStateName().equals("OFF"))) {
                multiButton.setState("OFFBORDERED");
            } else if (eventID == MouseEvent.MOUSE_RELEASED
                    && (multiButtonState.getStateName().equals("OFFBORDERED"))) {
                multiButton.setState("ON");
                System.out.println("ON");
            }
        }
    }

}
