/*
 * Builds an open-file chooser that shows only files passing one extension filter, allows a single
 * selection and offers no accept-all option; both constructors share the same setup.
 */
package org.zalranix.util.filechooser;

import java.io.File;

import javax.swing.JFileChooser;

public class ExtensionFileChooser extends JFileChooser {

	private static final long serialVersionUID = 5595840984331111511L;

	public ExtensionFileChooser(ExtensionFileFilter filter) {
		init(filter);
	}

	public ExtensionFileChooser(File currentDirectory, ExtensionFileFilter filter) {
		super(currentDirectory);

		init(filter);
	}

	/**
	 * Initialization of the control.
	 * 
	 * @param filter file filter of the <code>JFileChooser</code>
	 */
	private void init(ExtensionFileFilter filter) {
		setDialogType(JFileChooser.OPEN_DIALOG);

		setFileSelectionMode(JFileChooser.FILES_ONLY);
		setMultiSelectionEnabled(false);

		addChoosableFileFilter(filter);
		// Turning off accept-all leaves the given filter as the only choice.
		setAcceptAllFileFilterUsed(false);
	}

}
