/*
 * Swing file chooser that opens in the given directory and, through the filter set in the
 * constructor, shows only folders and files whose name ends in .xls, so users can still walk into
 * subfolders.
 */
package org.zalranix.npc.hall.theme.common;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Выбор файла протокола Excel (xls).
 */
public class HallFileChooser extends JFileChooser {

    private static final long serialVersionUID = -7806802745811547113L;

    public HallFileChooser(File currentDirectory) {
        super(currentDirectory);
        setFileFilter(new FileFilter() {

            @Override
            public boolean accept(File f) {
                // Lowercasing first makes "REPORT.XLS" match, while "report.xlsx" does not because
                // it ends in "x".
                return f.isDirectory() || f.getName().toLowerCase().endsWith(".xls");
            }

            @Override
            public String getDescription() {
                return "Книга Excel (*.xls)";
            }
        });
    }
}
