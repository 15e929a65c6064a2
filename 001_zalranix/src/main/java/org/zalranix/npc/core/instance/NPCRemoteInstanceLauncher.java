/*
 * Remote form of the instance launcher: it restates the NPCInstanceLauncher operations with
 * RemoteException so they can be called over RMI, adds file transfer through FileInterface, and
 * adds profiling hooks and a clock query.
 */
package org.zalranix.npc.core.instance;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

import org.zalranix.npc.core.profiling.NPCInvokeStaticDescriptor;
import org.zalranix.npc.core.profiling.NPCProfileListener;
import org.zalranix.util.filetransfer.FileInterface;

/**
 * Because it extends Remote, every method here declares RemoteException.
 */
public interface NPCRemoteInstanceLauncher extends NPCInstanceLauncher, FileInterface, Remote {
	@Override
	public void compileInstanceFromUpload(String instanceName) throws RemoteException;
	@Override
	public void compileInstancesFromUpload() throws RemoteException;
	@Override
	public void startInstance(String instanceName) throws RemoteException;
	@Override
	public boolean stopInstance(String instanceName) throws RemoteException;
	@Override
	public boolean isInstanceOn(String instanceName) throws RemoteException;
	@Override
	public boolean isInstanceInUndeterminedState(String instanceName) throws RemoteException;
	@Override
	public void addListener(InstanceLauncherListener listener) throws RemoteException;
	@Override
	public void removeListener(InstanceLauncherListener listener) throws RemoteException;
	/**
	 * Interface members are public even without the modifier, so this is callable remotely like
	 * the others.
	 */
	void profileInvoke(NPCInvokeStaticDescriptor desc) throws RemoteException;
	public void addProfileListener(NPCProfileListener listener) throws RemoteException;
	public void removeProfileListener(NPCProfileListener listener) throws RemoteException;
	public List<NPCProfileListener> getProfileListeners() throws RemoteException;
	public long nanoTime() throws RemoteException;
	
}
