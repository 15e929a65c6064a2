/*
 * Single-side variant of ContourFaceGUI. The constructor strips the side B controls from the
 * inherited layout and puts a coloured door-status label beside the side A image.
 * activityLightDoorStatus then maps a numeric status to that label's background colour.
 */
package org.zalranix.npc.core.ass;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.GridLayout;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class NoContourFaceGUI extends ContourFaceGUI {

    private static final long serialVersionUID = -6963547853466221706L;

    private static final Color COLOR_DOOR_OPENED = Color.YELLOW;
    private static final Color COLOR_DOOR_ClOSED = new Color(0,160,80);
    private static final Color COLOR_DOOR_LONG_OPENED = Color.ORANGE;
    private static final Color COLOR_DOOR_FORCE = Color.RED;

    protected JPanel panelStatus;
    protected JPanel panelDoorStatus;
    protected JLabel labelDoorStatus;

    public NoContourFaceGUI() {
        super(ComponentOrientation.LEFT_TO_RIGHT);
        // Any exception while rebuilding the layout is printed and swallowed, so construction
        // still completes, possibly with a partly built panel.
        try {
            initGUI();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initGUI() {
        buttonSideA.setText("Открыть");
        labelEntry.setText("Проход");
        panelPassageSide.remove(labelExit);
        panelPassageSide.remove(checkBoxAllowPassageSideB);
        panelPassageSide.remove(checkBoxFreePassageSideB);
        panelPassage.remove(buttonSideB);
        // Both image panels are detached here; side A's panel is re-added inside panelStatus
        // below, and side B's panel is dropped.
        panelPassage.remove(panelImageSideB);
        panelPassage.remove(panelImageSideA);

        panelDoorStatus = new JPanel(new BorderLayout());
        panelDoorStatus.setBorder(BorderFactory.createEmptyBorder());
        labelDoorStatus = new JLabel();
        labelDoorStatus.setBorder(borderField);
        labelDoorStatus.setOpaque(true);
        panelDoorStatus.add(labelDoorStatus, BorderLayout.CENTER);

        // One row of two equal cells with 4 px gaps: door status on the left and the side A image
        // on the right.
        panelStatus = new JPanel(new GridLayout(1, 2, 4, 4));
        panelStatus.add(panelDoorStatus);
        panelStatus.add(panelImageSideA);


        // The new layout arranges panelPassage's remaining children plus panelStatus in a grid of
        // two rows.
        panelPassage.setLayout(new GridLayout(2, 1, 4, 4));
        panelPassage.add(panelStatus);

    }


    public void activityLightDoorStatus(int status) {
        activityLightStatus(status, labelDoorStatus);
        // labelImageSideB is reset to the system control colour on every door-status update.
        labelImageSideB.setBackground(SystemColor.control);
    }


    // 0 - закрыта, 1 - открыта, 2 - долго открыта, 3 - взлом; иначе цвет не меняется
    private void activityLightStatus(int status, Component activityComponent) {
        Color color = null;
        switch (status) {
            case 0:
                color = COLOR_DOOR_ClOSED;
                break;
            case 1:
                color = COLOR_DOOR_OPENED;
                break;
            case 2:
                color = COLOR_DOOR_LONG_OPENED;
                break;
            case 3:
                color = COLOR_DOOR_FORCE;
                break;
        }

        // Unknown codes leave color null, so the previous background stays; for example, status 5
        // keeps whatever colour status 0–3 last set.
        if (color != null) {
            activityComponent.setBackground(color);
        }
    }

}
