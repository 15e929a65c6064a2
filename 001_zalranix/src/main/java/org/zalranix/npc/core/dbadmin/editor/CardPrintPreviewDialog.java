/*
 * Shows a modal preview of one pass card and prints it on request. The constructor copies the
 * card's person, job, photo and start-date data into a CardPrintPreviewPanel, which both draws the
 * preview and acts as the Printable. The print button runs print(). It wraps that panel in a
 * one-page Pageable and asks the user for a printer. It then prints on a background daemon thread
 * while a modal status dialog holds the event thread; when printing ends the status dialog is
 * disposed, any captured error is shown, and the preview dialog closes.
 */
package org.zalranix.npc.core.dbadmin.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.zalranix.npc.core.db.npcdata.Card;
import org.zalranix.npc.core.db.npcdata.Dept;
import org.zalranix.npc.core.db.npcdata.Job;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.db.npcdata.Photo;
import org.zalranix.npc.core.db.npcdata.Pos;

public class CardPrintPreviewDialog extends JDialog implements ActionListener {

    private static final long serialVersionUID = 545539018734994695L;
    private static final String TITLE = "Предварительный просмотр";
    private static final String ACTION_PRINT = "actionOk";
    private static final String ACTION_CANCEL = "actionCancel";
    /**
     * Read only in createCardPreviewPanel; card.getPerson() must return non-null or building the
     * dialog throws.
     */
    private Card card;
    private CardPrintPreviewPanel cardPreviewPanel;
    /**
     * printerJob, printError and printingStatusDialog are fields so the anonymous print Runnable
     * can reach them; printError is written by the print thread and read back by the event thread.
     */
    private PrinterJob printerJob;
    private Throwable printError;
    private PrintStatusDialog printingStatusDialog;
    private String companyName;

    public CardPrintPreviewDialog(Window owner, Card card, String companyName) {
        super(owner, TITLE, Dialog.ModalityType.APPLICATION_MODAL);
        this.card = card;
        this.companyName = companyName;
        initGUI();
    }

    private void initGUI() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setResizable(false);
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout(5, 5));
        contentPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        JButton buttonOk = new JButton("Распечатать...");
        buttonOk.setActionCommand(ACTION_PRINT);
        buttonOk.addActionListener(this);

        JButton buttonCancel = new JButton("Отмена");
        buttonCancel.setActionCommand(ACTION_CANCEL);
        buttonCancel.addActionListener(this);

        JPanel controlPanel = new JPanel(new GridLayout(1, 2, 5, 0));
        controlPanel.add(buttonOk);
        controlPanel.add(buttonCancel);

        cardPreviewPanel = createCardPreviewPanel();
        JPanel cardWrapperPanel = new JPanel(new BorderLayout());
        cardWrapperPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        cardWrapperPanel.add(cardPreviewPanel, BorderLayout.CENTER);

        contentPane.add(cardWrapperPanel, BorderLayout.CENTER);
        contentPane.add(controlPanel, BorderLayout.SOUTH);

        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * Turns each nullable piece of card data into a non-null string, empty when missing. A null
     * job leaves both department and position empty, and a missing photo or photo data gives an
     * ImageIcon built from a zero-length byte array.
     */
    private CardPrintPreviewPanel createCardPreviewPanel() {
        Person person = card.getPerson();
        Job job = person.getJob();
        Dept dept = (job != null) ? job.getDept() : null;
        Pos pos = (job != null) ? job.getPos() : null;
        Photo photo = person.getPhoto();
        byte[] photoData = ((photo != null) && (photo.getPhotoData() != null))
                ? photo.getPhotoData() : new byte[0];
        ImageIcon icon = new ImageIcon(photoData);
        String personF = (person.getPersonf() != null) ? person.getPersonf() : new String();
        String personI = (person.getPersoni() != null) ? person.getPersoni() : new String();
        String personO = (person.getPersono() != null) ? person.getPersono() : new String();
        String cardNumber = (card.getExtCardNum() != null) ? card.getExtCardNum().toString() : new String();
        String deptName = ((dept != null) && (dept.getDept() != null)) ? dept.getDept() : new String();
        String posName = ((pos != null) && (pos.getPos() != null)) ? pos.getPos() : new String();
        // Formats the start date as two-digit day, two-digit month and four-digit year separated
        // by slashes.
        String dateFrom = (card.getDateFrom() != null)
                ? String.format("%1$td/%1$tm/%1$tY", card.getDateFrom().getTime()) : new String();
        String companyName = (this.companyName != null) ? this.companyName : new String();

        return new CardPrintPreviewPanel(personF, personI, personO, cardNumber, companyName, deptName, posName,
                icon.getImage(), dateFrom);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String actionCommand = e.getActionCommand();
        if (ACTION_CANCEL.equals(actionCommand)) {
            dispose();
        } else if (ACTION_PRINT.equals(actionCommand)) {
            // print() returns only after the modal status dialog has closed and any error has been
            // shown, so dispose runs after printing ends or is cancelled.
            print();
            dispose();
        }
    }

    private void print() {
        // With no print service installed, only a warning is shown and no job is created.
        if (PrinterJob.lookupPrintServices().length > 0) {
            Paper paper = new Paper();
            PageFormat pageFormat = new PageFormat();
            // Reverse landscape on default Paper; validatePage then adjusts the format to what the
            // job's printer accepts before it is handed to the Pageable.
            pageFormat.setOrientation(PageFormat.REVERSE_LANDSCAPE);
            pageFormat.setPaper(paper);
            printerJob = PrinterJob.getPrinterJob();
            printerJob.setJobName("Печать пропуска");
            pageFormat = printerJob.validatePage(pageFormat);
            printerJob.setPageable(createPageable(cardPreviewPanel, pageFormat));
            // A false return means the user cancelled; nothing prints, and actionPerformed still
            // disposes the preview.
            if (printerJob.printDialog()) {
                printError = null;
                printingStatusDialog = new PrintStatusDialog(this, printerJob);
                printingStatusDialog.setSize(300, 120);
                printingStatusDialog.setLocationRelativeTo(this);
                // Guards printError, which is shared between the print thread and the event
                // thread.
                final Object lock = new Object();
                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                        try {
                            printerJob.print();
                        } catch (Throwable t) {
                            synchronized (lock) {
                                printError = t;
                            }
                        } finally {
                            // Runs in finally so the status dialog closes on success and on
                            // failure; disposing it ends the modal setVisible(true) call below.
                            SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run() {
                                    printingStatusDialog.dispose();
                                }
                            });
                        }
                    }
                };
                Thread cardPrintThread = new Thread(runnable, "CardPrintThread");
                // As a daemon thread, a print job that never returns does not keep the JVM running
                // at exit.
                cardPrintThread.setDaemon(true);
                cardPrintThread.start();
                printingStatusDialog.setModal(true);
                // Blocks here in a modal loop. The dispose is queued on this same event thread, so
                // it cannot run before the loop starts, even if printing finishes first.
                printingStatusDialog.setVisible(true);

                Throwable pe;
                // Taken and cleared under the lock; a non-null error is shown to the user and its
                // stack trace printed.
                synchronized (lock) {
                    pe = printError;
                    printError = null;
                }
                if (pe != null) {
                    JOptionPane.showMessageDialog(this,
                            pe.getLocalizedMessage(), "Ошибка", JOptionPane.ERROR_MESSAGE);
                    pe.printStackTrace();
                }
            }
        } else {
            JOptionPane.showMessageDialog(this, "Нет доступных принтеров.", "Внимание",
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Page 0 (and any negative index) returns the given printable and format; any index above 0
     * throws IndexOutOfBoundsException.
     */
    private Pageable createPageable(final Printable printable, final PageFormat pageFormat) {
        Pageable pageable = new Pageable() {

            @Override
            public Printable getPrintable(int page) throws IndexOutOfBoundsException {
                if (page > 0) {
                    throw new IndexOutOfBoundsException(page + " > 0");
                } else {
                    return printable;
                }
            }

            @Override
            public PageFormat getPageFormat(int page) throws IndexOutOfBoundsException {
                if (page > 0) {
                    throw new IndexOutOfBoundsException(page + " > 0");
                } else {
                    return pageFormat;
                }
            }

            @Override
            public int getNumberOfPages() {
                return 1;
            }
        };
        return pageable;

    }
}
