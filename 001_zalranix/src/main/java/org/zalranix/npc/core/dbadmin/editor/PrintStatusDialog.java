/*
 * Shows a small non-resizable "printing" window for a PrinterJob, with one button that cancels the
 * job. Closing from the title bar is disabled, so cancelling goes through the button; nothing in
 * this class hides or disposes the dialog. The inner action shares the dialog's job and status
 * label.
 */
package org.zalranix.npc.core.dbadmin.editor;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.print.PrinterJob;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * окошко статуса печати
 */
public class PrintStatusDialog extends JDialog {
    private static final long serialVersionUID = 2918986509724312206L;
    private PrinterJob printerJob;
    private JLabel printStatusLabel;

    /**
     * Both constructors store the job before initGUI, which hands it to the abort action.
     */
    public PrintStatusDialog(Dialog owner, PrinterJob printerJob) {
        super(owner);
        this.printerJob = printerJob;
        initGUI();
    }

    public PrintStatusDialog(Frame owner, PrinterJob printerJob) {
        super(owner);
        this.printerJob = printerJob;
        initGUI();
    }

    private void initGUI() {
        setTitle("Печать");
        // Ignoring the window close keeps the user from dismissing the status while the job runs.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        setResizable(false);

        printStatusLabel = new JLabel("Идет печать...");
        printStatusLabel.setHorizontalAlignment(JLabel.CENTER);

        // The action receives the job and the label directly, so it can cancel and update the text
        // without going through the dialog.
        JButton abortPrintButton = new JButton(new AbortPrintAction(printerJob, printStatusLabel, "Отменить печать", null));
        JPanel controlPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        controlPanel.add(abortPrintButton);

        /**
         * пару слов по поводу размеров этого диалоге.
         * Если вы изменяете текст в printStatusLabel, то необходимо
         * писать самый длинный и что б диалог подстраивался автоматически
         */

        JPanel contentPane = (JPanel)getContentPane();
        contentPane.setLayout(new BorderLayout(5, 5));
        contentPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        contentPane.add(BorderLayout.CENTER, printStatusLabel);
        contentPane.add(BorderLayout.SOUTH, controlPanel);
    }

    private class AbortPrintAction extends AbstractAction {
        private static final long serialVersionUID = 473315314379074411L;
        PrinterJob printJob;
        JLabel printStatus;
        
        public AbortPrintAction(PrinterJob printJob, JLabel printStatus, String name, Icon icon) {
            super(name, icon);
            this.printJob = printJob;
            this.printStatus = printStatus;
        }

        /**
         * After the cancel request the label shows the cancelling text, and the action disables
         * itself, which also disables the button bound to it, so the cancel is sent only once.
         */
        public void actionPerformed(ActionEvent e) {
            printJob.cancel();
            printStatus.setText("Отмена печати...");
            setEnabled(false);
        }
    }
}
