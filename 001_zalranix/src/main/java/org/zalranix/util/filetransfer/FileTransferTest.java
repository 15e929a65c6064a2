/*
 * Manual driver that uploads a local directory tree through FileTransfer and then deletes it by
 * name. The receiving side is an in-process launcher object, not a remote stub, and its file
 * methods have empty bodies. A run therefore exercises only the client-side directory walk and
 * file reading. The other launcher methods are overridden with empty bodies or fixed return
 * values.
 */
package org.zalranix.util.filetransfer;

import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.List;

import org.zalranix.npc.core.instance.InstanceLauncherListener;
import org.zalranix.npc.core.instance.NPCRemoteInstanceLauncherGAG;
import org.zalranix.npc.core.profiling.NPCInvokeStaticDescriptor;
import org.zalranix.npc.core.profiling.NPCProfileListener;

public class FileTransferTest {

	public static void main(String[] args) {
		FileTransfer fileTransfer = new FileTransfer(new FileInterfaceImpl("d:/test"));

		try {
			// Failures are printed and do not stop the delete that follows.
			fileTransfer.upload("c:/test/instance",true);
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			// Deletes by the top-level name, which matches the remote name the upload used.
			fileTransfer.delete("instance");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Extends the launcher base so the same object serves as the FileInterface that FileTransfer
	 * requires.
	 */
	private static class FileInterfaceImpl extends NPCRemoteInstanceLauncherGAG {
		public FileInterfaceImpl(String baseDirectory) {
		}

		@Override
		public void compileInstanceFromUpload(String fileName) throws RemoteException {

		}

        @Override
        public void compileInstancesFromUpload() throws RemoteException {

        }

        @Override
		public boolean isInstanceOn(String instanceName) throws RemoteException {
			return false;
		}

		@Override
		public void startInstance(String instanceFile) throws RemoteException {

		}

		@Override
		public boolean stopInstance(String instanceName) throws RemoteException {
			// stopInstance reports success unconditionally, while isInstanceOn reports every
			// instance as off.
			return true;
		}

		@Override
		public void deleteFile(String file) throws RemoteException {

		}

		@Override
		public void uploadDirectory(String relativePath, String filename) throws RemoteException {

		}

		@Override
		public void uploadFile(String relativePath, String file, byte[] fileData,
		        boolean receiveWithCSV) throws RemoteException {
		}

		@Override
		public void addListener(InstanceLauncherListener listener) {

		}

		@Override
		public void removeListener(InstanceLauncherListener listener) {

		}

		@Override
		public void start() throws RemoteException, MalformedURLException, AlreadyBoundException {

		}

		@Override
		public void stop() throws RemoteException, MalformedURLException, NotBoundException {

		}

		@Override
		public String[] listInstances() throws IOException {
			return null;
		}

		@Override
		public void profileInvoke(NPCInvokeStaticDescriptor invoke) throws RemoteException {
		}

		@Override
		public void addProfileListener(NPCProfileListener profileListener) throws RemoteException {
		}

		@Override
		public void removeProfileListener(NPCProfileListener profileListener)
		        throws RemoteException {
		}

		@Override
		public List<NPCProfileListener> getProfileListeners() throws RemoteException {
			return null;
		}

		@Override
		public long nanoTime() throws RemoteException {
			// Returns the local monotonic clock reading, the only override here that computes a
			// value.
			return System.nanoTime();
		}

		@Override
		public boolean isInstanceInUndeterminedState(String instanceName) throws RemoteException {
			return false;
		}

	}
}
