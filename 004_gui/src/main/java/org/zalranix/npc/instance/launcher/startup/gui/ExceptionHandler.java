/*
 * Shows any uncaught throwable, from whichever thread, in a modal error dialog built from a
 * MessagePanel.
 */
package org.zalranix.npc.instance.launcher.startup.gui;

import javax.swing.JOptionPane;

import org.zalranix.util.MessagePanel;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	public void uncaughtException(Thread t, Throwable e) {
		JOptionPane.showMessageDialog(null ,new MessagePanel(e), "Ошибка", JOptionPane.ERROR_MESSAGE);
	}
}
