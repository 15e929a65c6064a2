/*
 * RMI remote interface that returns descriptors of the available modules; the constants give a
 * default RMI port and service name.
 */
package org.zalranix.npc.services.ems.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Set;

import org.zalranix.npc.services.ems.utils.EMSModuleDescriptor;

public interface EMSRemoteService extends Remote {
	
	public Set<EMSModuleDescriptor> getModuleDescriptions() throws RemoteException;
	
	public static final	int		DEFAULT_RMI_PORT			= 1199;
	public static final	String	DEFAULT_EMS_REMOTE_SERVICE_NAME = "EMSRemoteService";
}
