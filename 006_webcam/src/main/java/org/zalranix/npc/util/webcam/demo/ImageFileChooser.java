/*
 * File chooser limited to one filter that lists directories, so the user can navigate, and files
 * whose uppercased names end in JPEG or JPG; the accept-all filter is removed.
 */
package org.zalranix.npc.util.webcam.demo;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Выбор файлов изображений JPEG.
 */
public class ImageFileChooser extends JFileChooser {
	private static final long serialVersionUID = 4849203585311331702L;

	public ImageFileChooser() {
		addChoosableFileFilter(new ImageFilter());
		setAcceptAllFileFilterUsed(false);
	}

	private class ImageFilter extends FileFilter {
		@Override
		public boolean accept(File f) {
			if (f.isDirectory())
				return true;

			// The test is a plain suffix match on the whole name, so a name such as "photojpg"
			// without a dot also passes.
			String extension = f.getName().toUpperCase();
			if (extension != null && (extension.endsWith("JPEG") || extension.endsWith("JPG")))
				return true;

			return false;
		}

		@Override
		public String getDescription() {
			return "*.jpeg; *.jpg";
		}
	}
}
