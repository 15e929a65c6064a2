/*
 * A dialog that shows a string of code in a scrollable text area with an OK button; both OK and
 * the window's close button dispose it.
 */
package org.zalranix.npc.configurator.gui.editor;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DialogShowCode extends JDialog implements ActionListener{

    private static final String ACTION_OK = "ACtionOK";
    private final String code;
    private JTextArea textArea;

    public DialogShowCode(Window owner, String title, String code) {
        super(owner,title);
        this.code = code;
        initGui();
    }

    private void initGui() {
        // The text area is editable by default, but its contents are never read back, so edits are
        // lost on close.
        textArea = new JTextArea(code);
        setLayout(new BorderLayout());
        add(new JScrollPane(textArea), BorderLayout.CENTER);
        JPanel panel = new JPanel();
        JButton buttonOk = new JButton("OK");
        buttonOk.setActionCommand(ACTION_OK);
        buttonOk.addActionListener(this);
        panel.add(buttonOk );
        
        add(panel, BorderLayout.SOUTH);
        setSize(800,600);
        // Makes the title-bar close behave like OK and release the window.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        
    }

    /**
     * Only the OK button's command is recognised; any other command is ignored.
     */
    public void actionPerformed(ActionEvent e) {
        if (ACTION_OK.equals(e.getActionCommand())) {
            dispose();
        }
    }

}
