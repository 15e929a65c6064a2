/*
 * Runs a subclass's run() on a background thread while a modal dialog with an indeterminate
 * progress bar and a single cancel button blocks the caller. The cancel button, the window close
 * button and the pane's "close" action all lead to one action that calls abort() at most once.
 * When run() ends, the dialog is disposed on the event thread, which releases the blocked caller,
 * and any Throwable thrown by run() is then shown in an error dialog.
 */
package org.zalranix.npc.faces.gui.logger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.zalranix.npc.core.gui.ExceptionPane;

public abstract class NPCLogViewerProgressPane {
	
	private static final String LABEL_INITIALIZATION = "Инициализация...";
	private static final String LABEL_EXECUTING_QUERY = "Идет выполнение запроса...";
	private static final String LABEL_ABORTING_QUERY = "Завершение выполнения запроса...";
	private static final String TITLE_ABORTING_QEURY = "Завершение выполнения";
	private static final String TITLE_EXECUTING_QUERY = "Выполнение запроса";
	private static final String TOOL_TIP_ABORT_QUERY = "Завершить выполнение запроса";
	/**
	 * Parent for both the progress dialog and the error dialog.
	 */
	protected Component owner;
	/**
	 * Carries a Throwable from the worker thread back to the caller under a lock; cleared before
	 * each start and again after it is read.
	 */
	private Throwable errorQuery;
	
	public NPCLogViewerProgressPane(Component owner) {
		try {
			this.owner = owner;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Blocks until run() has finished and its dialog is disposed; failures are reported through a
	 * dialog rather than thrown, and true is returned in every path.
	 */
	public boolean startProgress() {
			final JButton buttonAbort = new JButton("Отмена");
			buttonAbort.setToolTipText(TOOL_TIP_ABORT_QUERY);

			JProgressBar progressBar = new JProgressBar();
			progressBar.setIndeterminate(true);
			final JLabel labelStatus = new JLabel(LABEL_INITIALIZATION);

			JPanel panelStatus = new JPanel(new BorderLayout(5, 5));
			
			panelStatus.add(labelStatus, BorderLayout.NORTH);
			panelStatus.add(progressBar, BorderLayout.CENTER);

			JOptionPane paneAbort = new JOptionPane(panelStatus,
					JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION,
					null, new Object[] { buttonAbort }, buttonAbort);

			
			final JDialog dialogAbort = paneAbort.createDialog(owner, TITLE_EXECUTING_QUERY);
			// Closing the window does not hide it; the listener below turns the close into an
			// abort, and the dialog stays until run() returns.
			dialogAbort.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			
			
			final Action actionAbort = new AbstractAction() {
				
				private static final long serialVersionUID = -7521463181318466620L;
				
				// Guards the abort so that repeated clicks or close attempts after the first
				// change nothing and call abort() only once.
				boolean isAborted = false;

				public void actionPerformed(ActionEvent e) {
					if(!isAborted) {
						isAborted = true;
						buttonAbort.setEnabled(false);
						dialogAbort.setTitle(TITLE_ABORTING_QEURY);
						labelStatus.setText(LABEL_ABORTING_QUERY);
						NPCLogViewerProgressPane.this.abort();
					}
				}
			};
			
			buttonAbort.addActionListener(actionAbort);

			// Puts the abort action under the pane's "close" key, so whatever the pane triggers
			// through that key aborts instead of just closing.
			paneAbort.getActionMap().put("close", actionAbort);
			
			final WindowAdapter listenerClose = new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					actionAbort.actionPerformed(null);
				}
			};
			dialogAbort.addWindowListener(listenerClose);

			// Reset so that an error left over from an earlier call is not reported again.
			errorQuery = null;
			final Object lock = new Object();
			Runnable runnable = new Runnable() {
				public void run() {
					try {
						labelStatus.setText(LABEL_EXECUTING_QUERY);
						NPCLogViewerProgressPane.this.run();
					} catch (Throwable t) {
						synchronized (lock) {
							errorQuery = t;
						}
					} finally {
						// Runs in finally so the dialog goes away whether run() returned or threw;
						// the close listener is removed first so a late close attempt no longer
						// calls abort().
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								dialogAbort.removeWindowListener(listenerClose);
								dialogAbort.dispose();
							}
						});
					}
				}
			};
			Thread th = new Thread(runnable);
			th.start();
			// The dialog from createDialog is modal, so this call returns only after the worker's
			// queued dispose.
			dialogAbort.setVisible(true);
			Throwable eq;
			synchronized (lock) {
				eq = errorQuery;
				errorQuery = null;
			}
			if (eq != null) {
				ExceptionPane.showExceptionDialog(owner, "Ошибка", 0, eq);
			}
			return true;
	}
	
	/**
	 * Called on the worker thread; the progress dialog stays open until this returns.
	 */
	public abstract void run();
	
	/**
	 * Called on the event thread while run() may still be executing; the dialog closes only once
	 * run() returns.
	 */
	public abstract void abort();
	
	
}
