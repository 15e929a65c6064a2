package org.zalranix.npc.core.gui;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.zalranix.util.MessagePanel;

public class ExceptionPane {

	/**
	 * Konstruktor.
	 */
	public ExceptionPane() {
		super();
	}

	/**
	 * Show dialog with exception. If the source is on the screen.
	 * 
	 * @param source
	 *            the source of this message.
	 * @param title
	 *            the title of this message.
	 * @param messageType
	 *            the type of this message.
	 * @param ex
	 *            the exception to display.
	 */
	public static void showExceptionDialog(Component source, String title,
			int messageType, Throwable ex) {
		// A null window means the source is not inside a window, so no dialog is shown.
		Window win = SwingUtilities.getWindowAncestor(source);
		if (win != null) {
			MessagePanel panelMessage = new MessagePanel(ex);
			JOptionPane.showMessageDialog(source, panelMessage, title,
					messageType);
		}
	}
}
