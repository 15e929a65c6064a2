package org.zalranix.util.taskpane;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The progress dialog of a task, launched from the event thread (a button) and from another
 * thread (a component's start).
 */
public class TaskPaneTest {

	/**
	 * A task that ends once launch has found it running: the first question about its state after
	 * it started is answered "running" only when the task has ended, as when it ends between that
	 * check and the dialog being shown.
	 */
	private static Task<String> endingRightAfterTheCheck() {
		final CountDownLatch entered = new CountDownLatch(1);
		final CountDownLatch asked = new CountDownLatch(1);
		return new Task<String>("task") {
			private volatile Thread worker;
			private volatile boolean started;

			protected String work() throws Throwable {
				worker = Thread.currentThread();
				entered.countDown();
				asked.await();
				return "done";
			}

			public void start() {
				super.start();
				started = true;
			}

			public boolean isExecuted() {
				boolean executed = super.isExecuted();
				if (executed && started && Thread.currentThread() != worker && asked.getCount() > 0) {
					try {
						entered.await();
						asked.countDown();
						worker.join();
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					}
				}
				return executed;
			}
		};
	}

	@Test(timeout = 20000)
	public void aTaskEndingJustBeforeTheDialogShowsStillClosesIt() throws Exception {
		final TaskPane pane = new TaskPane(new JPanel());
		Task<String> task = endingRightAfterTheCheck();
		pane.launch(task);
		assertTrue(task.isSuccefullyExited());

		final Task<String> pressed = endingRightAfterTheCheck();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pane.launch(pressed);
			}
		});
		assertTrue(pressed.isSuccefullyExited());
	}
}
