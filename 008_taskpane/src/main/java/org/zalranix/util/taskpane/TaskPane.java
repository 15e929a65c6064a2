/*
 * Shows a small modal, undecorated dialog with a message and a Cancel button while a Task runs on
 * its own thread. launch() registers an observer, starts the task and shows the dialog on the
 * event thread, which blocks until a state notification hides it. The observer copies the task's
 * info text into the label, and any end state hides the dialog. Cancel, Escape or a window-close
 * request interrupts the task. After the dialog closes, a failed task's error goes to the
 * ExceptionHandler or is printed.
 */
package org.zalranix.util.taskpane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class TaskPane {
    /**
     * Initial size only; updateTaskInfo() packs the dialog to its content on every launch.
     */
    private static final Dimension defaultSize = new Dimension(300, 100);
    /**
     * Milliseconds launch(task, true) sleeps before showing, so a task that finishes sooner never
     * flashes the dialog.
     */
    private static final long TIME_TO_WAIT = 400;
    private static final String TITLE = "Выполнение задачи";
    private static final String WAIT_MESSAGE = "Подождите, пожалуйста...";
    private static final String CANCEL_OPERATION_MESSAGE = "Отмена операции";
    private static final String CANCEL_ACTION_MESSAGE = "Отмена";

    private JDialog dlg;
    private JLabel lblMsg;
    private JButton btnCancel;
    /**
     * Used to find the owner window and to center the dialog.
     */
    private Component c;
    private Observer taskObserver;
    /**
     * Task of the current launch, null between launches; the observer callbacks and cancel() read
     * it.
     */
    private Task<?> task;
    private ExceptionHandler handler;

    public TaskPane(Component c) {

        this.c = c;
        taskObserver = new TaskObserver();

        // The modal dialog is owned by the nearest frame or dialog above c; otherwise it has no
        // owner.
        Window windowAncestor = SwingUtilities.getWindowAncestor(c);
        if (windowAncestor instanceof JFrame) {
            dlg = new JDialog((JFrame) windowAncestor, true);
        } else if (windowAncestor instanceof JDialog) {
            dlg = new JDialog((JDialog) windowAncestor, true);
        } else {
            dlg = new JDialog((JFrame) null, true);
        }

        // A close request does not hide the dialog; DlgWindowListener turns it into a cancel.
        dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dlg.setUndecorated(true);
        dlg.addWindowListener(new DlgWindowListener());
        dlg.getRootPane().setBorder(BorderFactory.createEtchedBorder());
        dlg.setTitle(TITLE);

        CancelAction action = new CancelAction();
        lblMsg = new JLabel();
        btnCancel = new JButton(action);

        dlg.setLayout(new GridBagLayout());
        dlg.add(lblMsg, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        dlg.add(btnCancel, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 5), 0, 0));
        // Escape fires the same cancel action as the button.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        dlg.getRootPane().registerKeyboardAction(
                action,
                keyStroke,
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // Enter also triggers Cancel.
        dlg.getRootPane().setDefaultButton(btnCancel);
        dlg.getRootPane().setDefaultButton(btnCancel);
        dlg.setSize(defaultSize);

    }

    public void setExceptionHandler(ExceptionHandler handler) {
        this.handler = handler;
    }

    public void launch(Task<?> task) {
        launch(task, false);
    }

    /**
     * Synchronized, so one thread launches at a time. The call returns only after the modal dialog
     * is hidden or was never shown. On the event thread the modal show pumps events, so the queued
     * hide still runs.
     */
    public synchronized void launch(Task<?> task, boolean wait) {
        this.task = task;
        dlg.setLocationRelativeTo(c);
        updateTaskInfo();
        // The observer is attached before start(), so the EXECUTED notification and every later
        // one are seen.
        task.addObserver(taskObserver);
        task.start();
        try {
            if (wait) {
                Thread.sleep(TIME_TO_WAIT);
            }
            // A task that already ended during the wait never shows the dialog, since no later
            // notification would close it. The check and the show run on the event thread, where
            // updateTaskState hides the dialog, so a task that ends between them is hidden after
            // the show.
            Runnable show = new Runnable() {
                public void run() {
                    if (task.isExecuted()) {
                        dlg.setVisible(true);
                    }
                }
            };
            if (SwingUtilities.isEventDispatchThread()) {
                show.run();
            } else {
                // Off the event thread this blocks for as long as the modal dialog stays open.
                SwingUtilities.invokeAndWait(show);
            }
            // The task has ended by now, so its notifications are no longer needed.
            task.deleteObserver(taskObserver);
        } catch (InterruptedException e) {
            handleException(task.getThrowable(), null);
        } catch (InvocationTargetException e) {
            // A failure inside the show runnable is rethrown unchecked with its original cause.
            throw new RuntimeException(e.getCause());
        } finally {
            // A task that threw inside work() is reported here, after the dialog has closed.
            if (task.isExitedWithException()) {
                handleException(task.getThrowable(), task.getName());
            }
            // Clearing the task makes any hide still queued do nothing; the button is re-enabled
            // because cancel() disabled it.
            this.task = null;
            btnCancel.setEnabled(true);
        }
    }

    /**
     * With a handler set, the handler gets the current task's error and name instead of these
     * arguments, so task must still be set. Without one, e is printed.
     */
    private void handleException(Throwable e, String taskName) {
        if (handler != null) {
            handler.handleException(task.getThrowable(), task.getName());
        } else {
            e.printStackTrace();
        }
    }

    private void cancel() {
        // Disabling the button stops repeated clicks, and the label shows that cancelling is under
        // way. The dialog closes only when the task's thread ends and publishes its final state.
        btnCancel.setEnabled(false);
        lblMsg.setText(CANCEL_OPERATION_MESSAGE);
        task.cancel();
    }

    private void updateTaskInfo() {
        String taskInfo = task.getTaskInfo();
        // Null or empty info falls back to the wait message; pack() resizes the dialog to fit the
        // new text.
        if (taskInfo == null || taskInfo.length() == 0) {
            taskInfo = WAIT_MESSAGE;
        }
        lblMsg.setText(taskInfo); 
        dlg.pack();
    }

    /**
     * Called from the task's thread when the state changes; any state other than EXECUTED hides
     * the dialog and unblocks launch(). The hide is queued on the event thread behind launch's
     * show and looks at the task being launched then, if any.
     */
    private void updateTaskState() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (task != null && !task.isExecuted()) {
                    dlg.setVisible(false);
                }
            }
        });
    }

    /**
     * Routes each Task notification, by its property name, to the label update or the hide check.
     */
    private class TaskObserver implements Observer {
        public void update(Observable o, Object arg) {
            if (Task.PROPERTY_TASKINFO.equals(arg)) {
                updateTaskInfo();
            } else if (Task.PROPERTY_TASKSTATE.equals(arg)) {
                updateTaskState();
            }
        }
    }

    /**
     * A window-close request counts as Cancel.
     */
    private class DlgWindowListener extends WindowAdapter {
        public void windowClosing(WindowEvent e) {
            cancel();
        }
    }

    /**
     * Shared by the button and the Escape key binding.
     */
    private class CancelAction extends AbstractAction {

        private static final long serialVersionUID = 533621159636406027L;

        public CancelAction() {
            super("Отмена");
        }

        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }
}
