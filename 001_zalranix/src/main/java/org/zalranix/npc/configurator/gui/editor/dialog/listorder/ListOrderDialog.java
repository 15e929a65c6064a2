/*
 * Shows a modal dialog where the user reorders a list of strings with up and down arrow buttons,
 * then confirms with OK or drops the changes with Cancel. The strings go into a MoveListModel
 * behind a MoveList. actionPerformed sends each button press to its handler by action command, and
 * the move handlers reorder the model in place. Only OK copies the model's current order into
 * stringData before disposing the dialog. showDialog, which blocks in setVisible until the dialog
 * is disposed, therefore returns the new order, or null if the dialog was cancelled or closed.
 */
package org.zalranix.npc.configurator.gui.editor.dialog.listorder;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

import org.zalranix.npc.configurator.gui.util.movelist.MoveList;
import org.zalranix.npc.configurator.gui.util.movelist.MoveListModel;

public class ListOrderDialog extends JDialog implements ActionListener {
    private static final long serialVersionUID = -9083304440799585321L;

    private static final String TITLE = "ПРИДУМАТЬ ЗАГОЛОВОК";

    private static final String ACTIONCOMMAND_UP = "UP";

    private static final String ACTIONCOMMAND_DOWN = "DOWN";

    private static final String ACTIONCOMMAND_OK = "OK";

    private static final String ACTIONCOMMAND_CANCEL = "CANCEL";

    /**
     * Stays null until OK is pressed, which is how showDialog tells a confirmed order from a
     * cancelled or closed dialog.
     */
    private List<String> stringData;

    private MoveList list;

    private JButton buttonUP;

    private JButton buttonDown;

    private JPanel rightPanel;

    private JButton buttonOK;

    private JButton buttonCancel;

    private JPanel bottomButtonPanel;

    /**
     * stringData must not be null. Only its toArray copy goes into the model, and this class never
     * changes the caller's list.
     */
    public ListOrderDialog(Window owner, String title, List<String> stringData) {
        super(owner, title, Dialog.DEFAULT_MODALITY_TYPE);
        this.list = new MoveList(new MoveListModel(stringData.toArray()));

        initData();
        iniGUI();
    }

    private void initData() {
    }

    private void iniGUI() {
        this.buttonUP = new JButton("▲");
        this.buttonUP.setActionCommand(ACTIONCOMMAND_UP);
        this.buttonUP.addActionListener(this);

        this.buttonDown = new JButton("▼");
        this.buttonDown.setActionCommand(ACTIONCOMMAND_DOWN);
        this.buttonDown.addActionListener(this);

        this.buttonOK = new JButton("ОК");
        this.buttonOK.setActionCommand(ACTIONCOMMAND_OK);
        this.buttonOK.addActionListener(this);

        this.buttonCancel = new JButton("Отмена");
        this.buttonCancel.setActionCommand(ACTIONCOMMAND_CANCEL);
        this.buttonCancel.addActionListener(this);

        this.rightPanel = new JPanel(new GridBagLayout());
        // The two arrows stack in a single column with 5 px below each, anchored to the top of the
        // right panel.
        this.rightPanel.add(this.buttonUP, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 11, 0, new Insets(0, 0, 5, 0), 0, 0));
        this.rightPanel.add(this.buttonDown, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 11, 0, new Insets(0, 0, 5, 0), 0, 0));

        this.bottomButtonPanel = new JPanel(new FlowLayout(2, 0, 0));
        this.bottomButtonPanel.add(this.buttonOK);
        this.bottomButtonPanel.add(Box.createHorizontalStrut(5));
        this.bottomButtonPanel.add(this.buttonCancel);

        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        contentPane.setLayout(new GridBagLayout());

        JScrollPane listScroll = new JScrollPane(this.list);

        // The list's scroll pane is the only cell with weights of 1.0, so it takes all extra width
        // and height when the dialog is resized; the arrow panel sits to its right and the
        // OK/Cancel row spans both columns beneath.
        contentPane.add(listScroll, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 0, 5, 5), 0, 0));
        contentPane.add(this.rightPanel, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 11, 0, new Insets(0, 0, 5, 0), 0, 0));

        contentPane.add(this.bottomButtonPanel, new GridBagConstraints(0, 1, 2, 1, 0.0D, 0.0D, 15, 2, new Insets(10, 0, 0, 0), 0, 0));

        setMinimumSize(new Dimension(400, 400));
        // 2 is DISPOSE_ON_CLOSE, so closing the window disposes the dialog without running
        // actionOK and the result stays null, as with Cancel.
        setDefaultCloseOperation(2);
        setLocationRelativeTo(null);

        pack();
    }

    /**
     * Demo entry point that opens the dialog with ten sample strings and prints the resulting
     * order, or prints nothing when the dialog is cancelled.
     */
    public static void main(String[] args) {
        List<String> stringData = new ArrayList<>();
        stringData.add("string1");
        stringData.add("string2");
        stringData.add("string3");
        stringData.add("string4");
        stringData.add("string5");
        stringData.add("string6");
        stringData.add("string7");
        stringData.add("string8");
        stringData.add("string9");
        stringData.add("string10");

        List<String> data = showDialog(null, "ПРИДУМАТЬ ЗАГОЛОВОК", stringData);

        if (data != null) {
            for (String s : data) {
                System.out.println(s);
            }
        }
    }

    private void actionMoveUp() {
        int selectedIndex = this.list.getSelectedIndex();

        // -1 means no row is selected, which is always the case for an empty list.
        if (selectedIndex == -1)
            return;

        if (selectedIndex == 0) {
            return;
        }

        MoveListModel model = (MoveListModel) this.list.getModel();

        // For example, with row 3 selected the model swaps rows 3 and 2 and the selection follows
        // the item to row 2, so repeated presses keep moving the same string until it reaches row
        // 0.
        model.swapItems(selectedIndex, selectedIndex - 1);
        this.list.setSelectedIndex(selectedIndex - 1);
    }

    private void actionMoveDown() {
        int selectedIndex = this.list.getSelectedIndex();

        if (selectedIndex == -1)
            return;

        // The last row cannot move further down; with ten items getSize() returns 10, so index 9
        // is left alone.
        if (selectedIndex == this.list.getModel().getSize() - 1) {
            return;
        }

        MoveListModel model = (MoveListModel) this.list.getModel();

        // Mirror of the up move: with row 3 selected, rows 3 and 4 swap and the selection moves to
        // row 4.
        model.swapItems(selectedIndex, selectedIndex + 1);
        this.list.setSelectedIndex(selectedIndex + 1);
    }

    private void actionOK() {
        // A fresh list is built from the model on each OK, so the result reflects every swap made
        // while the dialog was open.
        this.stringData = new ArrayList<>();
        ListModel model = this.list.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            this.stringData.add((String) model.getElementAt(i));
        }
        dispose();
    }

    private void actionCancel() {
        dispose();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String actionCommand = e.getActionCommand();
        if ("UP".equals(actionCommand)) {
            actionMoveUp();
        } else if ("DOWN".equals(actionCommand)) {
            actionMoveDown();
        } else if ("OK".equals(actionCommand)) {
            actionOK();
        } else if ("CANCEL".equals(actionCommand)) {
            actionCancel();
        }
    }

    public List<String> getStringData() {
        return this.stringData;
    }

    /**
     * Blocks until the dialog is disposed, because the dialog uses the default modality type.
     * Returns the reordered strings after OK, or null after Cancel or after the window is closed.
     */
    public static List<String> showDialog(Window owner, String title, List<String> stringData) {
        List<String> result = null;

        ListOrderDialog dlg = new ListOrderDialog(owner, title, stringData);
        dlg.setVisible(true);

        result = dlg.getStringData();

        return result;
    }
}
