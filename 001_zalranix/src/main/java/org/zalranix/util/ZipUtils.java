/*
 * Packs every file under a directory tree into a caller-supplied ZipOutputStream, and extracts a
 * zip file into an existing writable directory. Entries are named by each file's path relative to
 * the directory. Before anything is created for an entry, extraction checks by canonical path that
 * the entry stays inside the target directory.
 */
package org.zalranix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.filefilter.TrueFileFilter;

public class ZipUtils {
    /**
     * Архивирует директорию directory в поток zipOut
     * Не закрывает поток.
     *
     * @param directory схлопываемый каталог.
     */
    public static void zipDirectory(File directory, ZipOutputStream zipOut) throws IOException, IllegalArgumentException {
        if (!directory.isDirectory()) {
            throw new IllegalArgumentException("Not a directory:  " + directory);
        }
        FileInputStream in;
        int directoryNameStringLength = directory.getPath().length();
        // listFiles recurses into subdirectories but yields only files, so empty directories
        // produce no entries.
        Collection<File> filesList = FileUtils.listFiles(directory, TrueFileFilter.INSTANCE, TrueFileFilter.INSTANCE);
        for (File file : filesList) {
            if (file.isDirectory()) continue;
            in = new FileInputStream(file);
            try {
                String fileEntryName = file.getPath();
                // The entry name keeps the leading separator: for directory /tmp/d and file
                // /tmp/d/a/b.txt, the name is /a/b.txt, using the platform's separator.
                fileEntryName = fileEntryName.substring(directoryNameStringLength);
                ZipEntry entry = new ZipEntry(fileEntryName);
                zipOut.putNextEntry(entry);
                IOUtils.copy(in, zipOut);
                zipOut.closeEntry();
            } finally {
                if (in != null) in.close();
            }
        }
        // finish writes the archive's closing data but leaves the stream open for the caller to
        // close. No more entries can be added after this call.
        zipOut.finish();
    }

    /**
     * Распаковывает zipFile в каталог directory.
     */
    public static void unzipToDirectory(File directory, File zipFile) throws IOException {
        if (!zipFile.isFile() || !zipFile.canRead()) {
            throw new IllegalArgumentException("Not a file or can't be read: " + zipFile);
        }
        if (!directory.isDirectory() || !directory.canWrite()) {
            throw new IllegalArgumentException("Not a directory or can't be write: " + directory);
        }

        ZipFile zipArchive = new ZipFile(zipFile);
        try {
            // An exception from any entry stops the extraction, and files already written for
            // earlier entries remain.
            for (Enumeration<? extends ZipEntry> zipEntries = zipArchive.entries(); zipEntries.hasMoreElements(); ) {
                ZipEntry zipEntry = zipEntries.nextElement();
                if (zipEntry.isDirectory()) {
                    File newDirectory = new File(directory, zipEntry.getName());
                    // The check runs before forceMkdir, so a rejected entry creates nothing.
                    checkInsideDirectory(directory, newDirectory);
                    FileUtils.forceMkdir(newDirectory);
                } else {
                    File newFile = new File(directory, zipEntry.getName());
                    checkInsideDirectory(directory, newFile);
                    FileUtils.forceMkdir(newFile.getParentFile());
                    FileOutputStream os = null;
                    InputStream is = null;
                    try {
                        is = zipArchive.getInputStream(zipEntry);
                        // FileOutputStream truncates any existing file, so extracted entries
                        // overwrite files of the same name.
                        os = new FileOutputStream(newFile);

                        IOUtils.copy(is, os);
                    } finally {
                        if (is != null) {
                            is.close();
                        }

                        if (os != null) {
                            os.close();
                        }
                    }
                }
            }
        } finally {
            if (zipArchive != null) {
                zipArchive.close();
            }
        }
    }

    // Rejects archive entries whose path leads outside the target directory.
    private static void checkInsideDirectory(File directory, File target) throws IOException {
        String directoryPath = directory.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // Appending the separator stops sibling names from matching as prefixes. For example, with
        // /out as the target, /output/x starts with /out but not with /out/, so it is rejected, as
        // is any ../ entry that resolves above /out.
        if (!targetPath.equals(directoryPath) && !targetPath.startsWith(directoryPath + File.separator)) {
            throw new IOException("Entry is outside of the target directory: " + target);
        }
    }
}
