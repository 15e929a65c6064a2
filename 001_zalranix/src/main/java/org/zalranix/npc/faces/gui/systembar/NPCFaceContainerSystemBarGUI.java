/*
 * A status bar with a "turn post" button on the left, a read-only text field in the middle and a
 * tray panel on the right. Button clicks come back to this panel's actionPerformed, which forwards
 * the matching command to the abstract actionTurnPost. The tray receives a system-info component
 * whose actionSystemInformation is forwarded to this bar's own abstract method, so one subclass
 * supplies both behaviors. Any exception thrown while the panel is built is printed by the
 * constructor, so a failure leaves the panel partly built.
 */
package org.zalranix.npc.faces.gui.systembar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import org.zalranix.npc.core.gui.UI;
import org.zalranix.npc.faces.gui.NPCFaceContainerGUI;

public abstract class NPCFaceContainerSystemBarGUI extends JPanel implements ActionListener {

    private static final long serialVersionUID = 3628491825567663606L;

    public static final String PATH_ICON_TURN_POST = "/org/zalranix/npc/faces/resources/IconTurnPost.gif";
    public static final int SIZE_MINIMUM_WIDTH = 100;
    public static final int SIZE_MINIMUM_HEIGHT = 30;
    private static final int LAYOUT_VGAP = 3;
    private static final int LAYOUT_HGAP = 5;
    private static final int BORDER_GAP = 2;

    /**
     * This command string links the button to the check in actionPerformed; the two must stay
     * equal.
     */
    private static final String ACTION_TURN_POST = "actionTurnPost";

    JButton buttonTurnPost;
    JTextField textFieldStatusBar;
    NPCFaceContainerSystemTrayGUI systemTrayGUI;

    public abstract void actionTurnPost(ActionEvent e);

    public abstract String actionSystemInformation();

    public NPCFaceContainerSystemBarGUI() {
        try {
            initGUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initGUI() throws Exception {
        Border borderStatusBar = BorderFactory.createCompoundBorder(
                BorderFactory.createRaisedBevelBorder(),
                BorderFactory.createEmptyBorder(BORDER_GAP, BORDER_GAP, BORDER_GAP, BORDER_GAP));

        setLayout(new BorderLayout(LAYOUT_HGAP, LAYOUT_VGAP));
        setBorder(borderStatusBar);
        setPreferredSize(new Dimension(SIZE_MINIMUM_WIDTH, SIZE_MINIMUM_HEIGHT));

        textFieldStatusBar = new JTextField();
        textFieldStatusBar.setEditable(false);
        textFieldStatusBar.setBorder(BorderFactory.createEmptyBorder());
        // Matching the panel's background and removing the border makes the non-editable field
        // look like plain status text.
        textFieldStatusBar.setBackground(getBackground());

        buttonTurnPost = new JButton("Сдать пост");
        buttonTurnPost.setFont(UI.convertToBold(buttonTurnPost.getFont()));

        buttonTurnPost.setActionCommand(ACTION_TURN_POST);
        buttonTurnPost.addActionListener(this);

        // If the icon resource fails to load, the exception is printed and the button keeps only
        // its text.
        setButtonTurnPostIcon();

        systemTrayGUI = new NPCFaceContainerSystemTrayGUI() {

            private static final long serialVersionUID = 6982014919130956617L;
        };

        updateTrayComponents();

        add(textFieldStatusBar, BorderLayout.CENTER);
        add(buttonTurnPost, BorderLayout.WEST);
        add(systemTrayGUI, BorderLayout.EAST);
    }

    private void updateTrayComponents() {
        // The tray is emptied first, so calling this method again replaces the info component
        // instead of adding a second one.
        systemTrayGUI.removedAllTrayComponent();

        NPCFaceContainerSystemInfoGUI systemInfoGUI = new NPCFaceContainerSystemInfoGUI() {

            private static final long serialVersionUID = -2977600581871310347L;

            @Override
            public String actionSystemInformation() {
                // The qualified this reaches the outer bar's method; an unqualified call would
                // resolve to this anonymous class's own method and call itself endlessly.
                return NPCFaceContainerSystemBarGUI.this.actionSystemInformation();
            }
        };

        systemTrayGUI.addTrayComponent(systemInfoGUI);
    }

    private void setButtonTurnPostIcon() {
        try {
            ImageIcon iconBase = new ImageIcon(NPCFaceContainerGUI.class.getResource(PATH_ICON_TURN_POST));
            ImageIcon icon = iconBase;
            buttonTurnPost.setIcon(icon);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setStatusBarText(String text) {
        textFieldStatusBar.setText(text);
    }

    /**
     * Реакция на кнопки.
     *
     * @param e {@link ActionEvent}
     *
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String actionCommand = e.getActionCommand();
        // Any other action command is ignored.
        if (ACTION_TURN_POST.equals(actionCommand)) {
            actionTurnPost(e);
        }
    }

    @Override
    public void setSize(int width, int height) {
        // Clamps to the 100×30 minimum, the same size set as the preferred size.
        width = Math.max(width, SIZE_MINIMUM_WIDTH);
        height = Math.max(height, SIZE_MINIMUM_HEIGHT);
        super.setSize(width, height);
    }

    public NPCFaceContainerSystemTrayGUI getSystemTrayGUI() {
        return systemTrayGUI;
    }
}
