/*
 * Resolves remote stubs for an NPC instance by asking the RMI registry at the instance's IP
 * address for an object bound under a fixed name. Each call builds a new registry reference and
 * caches nothing.
 */
package org.zalranix.npc.configurator.engine.manager.remote;

import java.net.MalformedURLException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.core.instance.NPCRemoteInstanceLauncher;
import org.zalranix.npc.core.instance.NPCRemoteInstanceLauncherDescriptor;
import org.zalranix.npc.services.ems.remote.EMSRemoteService;

/**
 * Implementation of manager for remote processes and NPC instances.
 */

public class ConfiguratorRemoteManagerImpl implements ConfiguratorRemoteManager {
    public NPCRemoteInstanceLauncher connectToInstance(Instance npcInstance)
            throws RemoteException, NotBoundException {
        // getRegistry makes no network call itself, so an unreachable host surfaces as a
        // RemoteException from lookup.
        Registry registry =
                LocateRegistry.getRegistry(npcInstance.getIP(), NPCRemoteInstanceLauncherDescriptor.DEFAULT_RMI_PORT);
        return (NPCRemoteInstanceLauncher) registry.lookup(NPCRemoteInstanceLauncherDescriptor.REMOTE_NAME);
    }

    public EMSRemoteService getEMSRemoteService(Instance npcInstance)
            throws MalformedURLException, RemoteException, NotBoundException {
        Registry registry =
                LocateRegistry.getRegistry(npcInstance.getIP(), EMSRemoteService.DEFAULT_RMI_PORT);
        // Uses the EMS port constant rather than the launcher's, and the cast assumes the bound
        // object implements EMSRemoteService.
        return (EMSRemoteService) registry.lookup(EMSRemoteService.DEFAULT_EMS_REMOTE_SERVICE_NAME);
    }
}
