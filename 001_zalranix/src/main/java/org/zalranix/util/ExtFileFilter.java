/*
 * Filters files by extension for Swing file choosers and for java.io listings alike. Directories
 * always pass so a chooser can navigate, and names are compared in lower case.
 */
package org.zalranix.util;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

public class ExtFileFilter
    extends FileFilter
    implements FilenameFilter 
{

    @Override
	public boolean accept(File f) {
        if(f.isDirectory()) {
            return true;
        }
        String e = f.getName();
        // ext holds a dot plus the lowercased extension, so with "txt" the name Notes.TXT becomes
        // notes.txt and matches ".txt".
        return e == null ? false : e.toLowerCase().endsWith(ext);
    }

    @Override
	public boolean accept(File dir, String name){
		File f = new File(dir, name);
		
		boolean result = this.accept(f);
		
		return result;
    }

    public String getExtension() {
        return ext;
    }

    @Override
	public String getDescription() {
        return desc;
    }

    public ExtFileFilter(String ext) {
        // Default description is the pattern, e.g. "*.txt" for "txt", keeping the caller's case.
        this(ext, "*." + ext);
    }

    public ExtFileFilter(String ext, String desc) {
        super();
        this.ext = "." + ext.toLowerCase();
        this.desc = desc;
    }

    @Override
	public String toString() {
        return getClass() + " [" + desc + "]";
    }

    private String ext;
    private String desc;

}
