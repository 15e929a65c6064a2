/*
 * Shows a modal dialog with a spinning progress bar and a cancel button while the subclass's run()
 * executes on a new background thread. startProgress blocks while the dialog is visible, until the
 * worker's finally block disposes it on the event thread. It then takes any Throwable the worker
 * caught, under a shared lock, and shows it in an error dialog. The cancel button, the pane's
 * "close" action key and the window's close box all go through one action, which calls abort() at
 * most once per startProgress call.
 */
package org.zalranix.npc.faces.gui.bankheadlogger;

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
import javax.swing.WindowConstants;

import org.zalranix.npc.core.gui.ExceptionPane;

/* must be aspectized */
public abstract class NPCBankHeadLogViewerProgressPane {
	
	public abstract void run();
	public abstract void abort();

	private static final String LABEL_INITIALIZATION = "Инициализация...";
	private static final String LABEL_EXECUTING_QUERY = "Идет выполнение запроса...";
	private static final String LABEL_ABORTING_QUERY = "Завершение выполнения запроса...";

	private static final String TITLE_ABORTING_QEURY = "Завершение выполнения"; 
	private static final String TITLE_EXECUTING_QUERY = "Выполнение запроса";
	private static final String TOOL_TIP_ABORT_QUERY = "Завершить выполнение запроса";
	
	protected Component owner;
	
	/**
	 * Only stores owner, which becomes the parent of both the progress dialog and the error
	 * dialog.
	 */
	public NPCBankHeadLogViewerProgressPane(Component owner) {
		try{
		this.owner = owner;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private Throwable errorQuery;

	public boolean startProgress()
	{
		final JButton buttonAbort = new JButton("Отмена");
		buttonAbort.setToolTipText(TOOL_TIP_ABORT_QUERY);
		
		final JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		final JLabel labelStatus = new JLabel(LABEL_INITIALIZATION);
		
		JPanel panelStatus = new JPanel(new BorderLayout(5,5));
		panelStatus.add(labelStatus,BorderLayout.NORTH);
		panelStatus.add(progressBar,BorderLayout.CENTER);
		
		JOptionPane paneAbort = new JOptionPane(panelStatus, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, new Object[]{buttonAbort}, buttonAbort);
		final JDialog dialogAbort = paneAbort.createDialog(owner, TITLE_EXECUTING_QUERY);
		// The close box must not simply hide the dialog; the window listener added below routes it
		// to the abort action instead.
		dialogAbort.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		final Action actionAbort = new AbstractAction(){
			private static final long serialVersionUID = -7521463181318466620L;			
			// Guards against a second abort when the button, the close key and the close box are
			// used one after another.
			boolean isAborted = false;
			
			public void actionPerformed(ActionEvent e)
			{
				if (!isAborted)
				{
					isAborted = true;
					buttonAbort.setEnabled(false);
					dialogAbort.setTitle(TITLE_ABORTING_QEURY);
					labelStatus.setText(LABEL_ABORTING_QUERY);
					abort();
				}
			}
		};
		buttonAbort.addActionListener( actionAbort );
		paneAbort.getActionMap().put("close", actionAbort);
		final WindowAdapter listenerClose = new WindowAdapter(){
			public void windowClosing(WindowEvent e)
			{
				// Passing null is harmless because the action never reads its event.
				actionAbort.actionPerformed(null);
			}
		};
		dialogAbort.addWindowListener( listenerClose );
		
		// Cleared before the worker starts, so an error left by an earlier call cannot be reported
		// again.
		errorQuery = null;
		final Object lock = new Object();
		
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				try
				{
					labelStatus.setText(LABEL_EXECUTING_QUERY);
					NPCBankHeadLogViewerProgressPane.this.run();
				}
				catch(Throwable t)
				{
					// The lock hands the Throwable from the worker thread to the thread waiting in
					// startProgress.
					synchronized(lock)
					{ errorQuery = t;
					}					
				}
				finally
				{
					// Runs on success, failure and abort alike; disposing the dialog is what lets
					// the blocked setVisible(true) below return.
					SwingUtilities.invokeLater(new Runnable(){
						public void run()
						{
							dialogAbort.removeWindowListener(listenerClose);
							dialogAbort.dispose();											
						}
					});				}
			}
			
		};
		Thread th = new Thread(runnable);
		th.start();
		
		// The dialog made by JOptionPane.createDialog is modal, so this call blocks until the
		// worker's dispose.
		dialogAbort.setVisible(true);
		Throwable eq;
		synchronized(lock)
		{
			// Takes and clears the error in one step, so it is reported once.
			eq = errorQuery;
			errorQuery = null;
		}
		if (eq != null)
		{
			ExceptionPane.showExceptionDialog(owner, "Ошибка", JOptionPane.ERROR_MESSAGE, eq);
		}
		// Returns true whether the query succeeded, failed or was aborted.
		return true;
	}	

}
