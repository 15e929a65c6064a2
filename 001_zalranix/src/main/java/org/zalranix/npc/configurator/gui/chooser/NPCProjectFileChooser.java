/*
 * A directory chooser for one project folder: both constructors call init, which allows
 * directories only, with single selection and no accept-all file filter.
 */
package org.zalranix.npc.configurator.gui.chooser;

import java.io.File;

import javax.swing.JFileChooser;

import com.l2fprod.common.swing.JDirectoryChooser;

/**
 * Выбор каталога, в котором размещается проект
 */
public class NPCProjectFileChooser extends JDirectoryChooser {
	private static final long serialVersionUID = 4451985601371204468L;

	public NPCProjectFileChooser() {
		init();
	}

	public NPCProjectFileChooser(File currentDirectory) {
		super(currentDirectory);
		init();
	}

	private void init() {
		setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		setMultiSelectionEnabled(false);
		setAcceptAllFileFilterUsed(false);
	}
}
