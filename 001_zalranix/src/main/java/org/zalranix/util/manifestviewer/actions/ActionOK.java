package org.zalranix.util.manifestviewer.actions;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.zalranix.util.manifestviewer.messages.Messages;

/**
 * "OK" button action listener.
 * 
 */
public class ActionOK extends AbstractAction {

	private static final long serialVersionUID = 7247643081014364125L;

	private final Window window;

	/**
	 * Creates new action with the specified parameters.
	 * 
	 * @param window "OK" button window
	 */
	public ActionOK(Window window) {
		super(Messages.getString("ManifestViewer.BUTTON_OK"));

		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A null window makes the action do nothing; disposing the frame ends the application only
		// if no other window is left open.
		if(window != null) {
			// disposing the window
			window.dispose();
		}
	}

}
