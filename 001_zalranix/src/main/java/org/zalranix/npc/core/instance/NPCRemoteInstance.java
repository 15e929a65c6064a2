/*
 * RMI interface an instance exposes to other processes: callers can query and invoke its
 * components, kill it, ping it, and ask whether its state is undetermined. Because it extends
 * Remote, each method declares RemoteException for transport failures.
 */
package org.zalranix.npc.core.instance;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;

public interface NPCRemoteInstance extends Remote {
	
	
	public Object invokeComponentMethod(NPCComponentName componentName, String methodName, Object[] params, Class<?>[] paramTypes) throws ComponentInvocationException, RemoteException, RemoteInvocationException, NoSuchComponentException;

	public boolean containsComponent(NPCComponentName componentName) throws ComponentInvocationException, RemoteInvocationException, RemoteException;
	
	public void kill() throws ComponentInvocationException, RemoteException;

	/**
	 * Returns nothing; a call that completes without RemoteException shows the instance is
	 * reachable.
	 */
	public void ping() throws RemoteException;
	
	/**
	 * @return instance state undetermined
	 */
	public boolean isUndeterminedState() throws RemoteException;
	
}
