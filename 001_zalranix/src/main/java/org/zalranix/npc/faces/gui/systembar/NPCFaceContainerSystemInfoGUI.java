/*
 * A tray panel holding an icon label whose tooltip is placed above and to the left of the mouse
 * cursor. The label measures a temporary JToolTip carrying the same text to know how far to shift.
 * The label is registered with Swing's shared tooltip manager, and this also changes the reshow
 * delay for the whole application.
 */
package org.zalranix.npc.faces.gui.systembar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

import org.zalranix.npc.faces.gui.NPCFaceContainerGUI;

public abstract class NPCFaceContainerSystemInfoGUI extends JPanel {

    private static final long serialVersionUID = -8139620209668096535L;

    public static final String PATH_ICON = "/org/zalranix/npc/faces/resources/IconLogin.png";

    /**
     * Milliseconds; this is applied to the shared ToolTipManager.
     */
    private static final int RESHOW_DELAY = 10000;

    JLabel labelIcon;

    public abstract String actionSystemInformation();

    public NPCFaceContainerSystemInfoGUI() {
        try {
            initGUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initGUI() throws Exception {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder());
        labelIcon = new JLabel() {

            private static final long serialVersionUID = -3221160911719222531L;

            // Подсказка выводится слева сверху от курсора мыши.
            @Override
            public Point getToolTipLocation(MouseEvent event) {
                String toolTipText = getToolTipText();
                // A temporary tooltip is used only to measure the preferred size for this text; it
                // is never shown.
                JToolTip dummy = new JToolTip();
                dummy.setTipText(toolTipText);
                Dimension toolTipPreferredSize = dummy.getPreferredSize();
                Point mouseLocation = new Point(event.getLocationOnScreen());
                // Shifts the cursor's screen position by the tooltip's full size; for a 150×20
                // tooltip with the cursor at (500, 400), the returned point is (350, 380).
                mouseLocation.translate(-toolTipPreferredSize.width, -toolTipPreferredSize.height);
                return mouseLocation;
            }

            @Override
            public String getToolTipText() {
                return null;
            }
        };
        labelIcon.setOpaque(false);

        setMainIcon();

        // Explicit registration is needed because setToolTipText, which would register the label
        // automatically, is never called.
        ToolTipManager.sharedInstance().registerComponent(labelIcon);
        // ToolTipManager is a single shared instance, so this delay affects every component's
        // tooltips, not just this label.
        ToolTipManager.sharedInstance().setReshowDelay(RESHOW_DELAY);

        add(labelIcon, BorderLayout.CENTER);
    }

    private void setMainIcon() {
        try {
            // If the resource fails to load, the exception is printed and the label stays without
            // an icon.
            ImageIcon icon = new ImageIcon(NPCFaceContainerGUI.class.getResource(PATH_ICON));
            labelIcon.setIcon(icon);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
