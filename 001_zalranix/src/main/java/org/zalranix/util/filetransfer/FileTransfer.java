/*
 * Client-side helper that copies a local file or directory tree onto a FileInterface server. A
 * top-level upload first deletes the remote entry with the same name. It then walks the tree
 * recursively, sending each directory before its contents and building every child's relative path
 * from its parents.
 */
package org.zalranix.util.filetransfer;

import java.io.File;
import java.io.IOException;

import org.zalranix.util.FileManager;

public class FileTransfer {
    private FileInterface remote;

    public FileTransfer(FileInterface remote) {
        if (remote == null) {
            throw new IllegalArgumentException("remote must not be null");
        }
        this.remote = remote;
    }

    public void upload(String filename, boolean receiveWithCSV) throws IOException {
        File file = new File(filename);

        uploadFile(file, receiveWithCSV);
    }

    public void uploadFile(File file, boolean receiveWithCSV) throws IOException {
        delete(file.getName());
        uploadFile(file, null, receiveWithCSV);
    }

    private void uploadFile(File file, String path, boolean receiveWithCSV) throws IOException {
        FileManager fileManager = new FileManager();
        // With path null, File(null, name) is just name, so top-level entries are sent with no
        // parent path.
        File uploadedfile = new File(path, file.getName());

        if (file.isDirectory()) {
            remote.uploadDirectory(path, uploadedfile.getName());
            for (File subfile : file.listFiles()) {
                // Example: uploading directory a containing b/c.txt sends directory (null, a),
                // then directory (a, b), then file (a/b, c.txt).
                uploadFile(subfile, path == null ? uploadedfile.getName() : path + "/"
                        + uploadedfile.getName(), receiveWithCSV);
            }
        } else {
            byte[] buffer = fileManager.readFile(file);

            remote.uploadFile(path, uploadedfile.getName(), buffer, receiveWithCSV);
        }

    }

    public void delete(String file) throws IOException {
        remote.deleteFile(file);
    }

}
