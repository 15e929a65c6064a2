/*
 * A file chooser for a single image file: both constructors call init, which allows files only,
 * one at a time, filtered by the png, gif, jpg or jpeg extension.
 */
package org.zalranix.npc.configurator.gui.chooser;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Выбор файла изображения (иконки класса компонента)
 */
public class NPCImageFileChooser extends JFileChooser {
	private static final long serialVersionUID = -1209318233093606312L;

	public NPCImageFileChooser() {
		init();
	}

	public NPCImageFileChooser(File currentDirectory) {
		super(currentDirectory);
		init();
	}

	private void init() {
		setFileSelectionMode(JFileChooser.FILES_ONLY);
		setMultiSelectionEnabled(false);
		// FileNameExtensionFilter compares extensions without regard to case and still lists
		// directories so the user can navigate.
		setFileFilter(new FileNameExtensionFilter("Изображения (*.png, *.gif, *.jpg)", "png", "gif", "jpg", "jpeg"));
	}
}
