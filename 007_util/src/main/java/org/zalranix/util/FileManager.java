/*
 * Wraps Apache Commons IO static calls as instance methods for copying, deleting, reading and
 * writing files.
 */
package org.zalranix.util;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * This class manages files and uses {@link FileUtils}
 */
@Deprecated
public class FileManager {

    public void copyFile(File srcFile, File dstFile) throws IOException {
        // A directory source has its whole tree copied into dstFile, and any other source is
        // copied as a single file.
        if (srcFile.isDirectory()) {
            FileUtils.copyDirectory(srcFile, dstFile);
        } else {
            FileUtils.copyFile(srcFile, dstFile);
        }
    }

    public boolean delete(String file) {
        return deleteFile(new File(file));
    }

    public boolean deleteFile(File file) {
        // Failures give false rather than an exception, and directories are removed with their
        // contents.
        return FileUtils.deleteQuietly(file);
    }

    public byte[] readFile(File file) throws IOException {
        return FileUtils.readFileToByteArray(file);
    }

    public void createFile(File file, byte[] data) throws IOException {
        // Creates missing parent directories and overwrites any existing file.
        FileUtils.writeByteArrayToFile(file, data);
    }
}
