/*
 * Remote interface for sending directories and file contents to a server and deleting files there.
 * Every call can fail with RemoteException.
 */
package org.zalranix.util.filetransfer;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface FileInterface extends Remote {
    public void uploadDirectory(String relativePath, String filename) throws RemoteException;

    public void uploadFile(String relativePath, String file, byte[] fileData,
            boolean receiveWithCSV) throws RemoteException;

    public void deleteFile(String file) throws RemoteException;
}
