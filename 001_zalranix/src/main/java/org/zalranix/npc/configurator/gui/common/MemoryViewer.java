/*
 * Shows JVM heap use in a progress bar whose maximum is the current total heap in megabytes and
 * whose value is the used part. updateMemory reads Runtime on the calling thread and hands the
 * numbers to the Swing event thread, so both the monitoring thread in run and the GC button can
 * call it.
 */
package org.zalranix.npc.configurator.gui.common;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.zalranix.npc.configurator.resources.ResourceManager;

/**
 * Отображение памяти JVM: занятая и выделенная память и кнопка сборки мусора.
 * Поток наблюдения ({@link #run()}) обновляет показания раз в секунду.
 */
public class MemoryViewer implements Runnable, ActionListener {

	private static final long MB = 1024 * 1024;

	private final JPanel component;

	private final JProgressBar memoryBar;

	public MemoryViewer() {
		memoryBar = new JProgressBar();
		memoryBar.setStringPainted(true);
		JButton gcButton = new JButton(ResourceManager.getImageIconResource(ResourceManager.PATH_IMAGE_GC_8));
		gcButton.setToolTipText("Сборка мусора");
		gcButton.setFocusable(false);
		gcButton.addActionListener(this);
		component = new JPanel(new BorderLayout(2, 0));
		component.add(memoryBar, BorderLayout.CENTER);
		component.add(gcButton, BorderLayout.EAST);
		updateMemory();
	}

	public JComponent getComponent() {
		return component;
	}

	private void updateMemory() {
		Runtime runtime = Runtime.getRuntime();
		// Integer division truncates: 268435456 total bytes with 104857600 free give 256 and 156,
		// shown as "156M из 256M".
		final int total = (int) (runtime.totalMemory() / MB);
		final int used = (int) ((runtime.totalMemory() - runtime.freeMemory()) / MB);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				memoryBar.setMaximum(total);
				memoryBar.setValue(used);
				memoryBar.setString(used + "M из " + total + "M");
			}
		});
	}

	@Override
	public void run() {
		while (!Thread.currentThread().isInterrupted()) {
			updateMemory();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ex) {
				// Catching the exception clears the interrupt flag, so the loop condition would
				// not see it; returning is what ends the thread.
				return;
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		System.gc();
		updateMemory();
	}
}
