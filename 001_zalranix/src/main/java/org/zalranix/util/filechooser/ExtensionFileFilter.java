/*
 * Matches files by name suffix for a Swing file dialog, and lets directories through so the user
 * can browse into them; the description is the label the dialog shows for this filter.
 */
package org.zalranix.util.filechooser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.IOFileFilter;

/**
 * Filters specified files according to the specified file name extension.
 * 
 */
public class ExtensionFileFilter extends FileFilter {

	private String				description;
	private IOFileFilter	ioFileFilter;

	public ExtensionFileFilter(String extension, String description) {
		this.description = description;
		this.ioFileFilter = FileFilterUtils.orFileFilter(FileFilterUtils.directoryFileFilter(), FileFilterUtils.suffixFileFilter(extension));
		// This adds the lower- and upper-case forms of the suffix, so with "xml" both a.xml and
		// A.XML pass, but a.Xml does not.
		this.ioFileFilter = FileFilterUtils.orFileFilter(this.ioFileFilter, FileFilterUtils.suffixFileFilter(extension.toLowerCase()));
		this.ioFileFilter = FileFilterUtils.orFileFilter(this.ioFileFilter, FileFilterUtils.suffixFileFilter(extension.toUpperCase()));
	}

	public boolean accept(File f) {
		return this.ioFileFilter.accept(f);
	}

	public String getDescription() {
		return this.description;
	}

}
