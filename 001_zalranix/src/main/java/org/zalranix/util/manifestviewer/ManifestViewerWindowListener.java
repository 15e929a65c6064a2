package org.zalranix.util.manifestviewer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;

/**
 * <code>WindowListener</code> for the <code>ManifestViewer</code> class.
 * 
 */
public class ManifestViewerWindowListener extends WindowAdapter {

	private final JButton focusButton;

	/**
	 * Creates the new adapter with the specified arguments.
	 * 
	 * @param buttonOK used for the focus
	 */
	ManifestViewerWindowListener(final JButton buttonOK) {
		this.focusButton = buttonOK;
	}

	/**
	 * Focus is requested only after the window is open, because focus requests are ignored for a
	 * component that is not yet displayable.
	 */
	@Override
	public void windowOpened(WindowEvent e) {
		// focusing the button
		focusButton.requestFocusInWindow();
	}

}
