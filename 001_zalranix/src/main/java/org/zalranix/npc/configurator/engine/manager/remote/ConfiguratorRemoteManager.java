/*
 * Declares how the configurator reaches a running NPC instance over RMI, returning either its
 * remote instance launcher or its EMS remote service for a given Instance.
 */
package org.zalranix.npc.configurator.engine.manager.remote;

import java.net.MalformedURLException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.core.instance.NPCRemoteInstanceLauncher;
import org.zalranix.npc.services.ems.remote.EMSRemoteService;

/**
 * Interface of manager for remote processes and NPC instances.
 */

public interface ConfiguratorRemoteManager {
    public NPCRemoteInstanceLauncher connectToInstance(Instance npcInstance)
            throws RemoteException, NotBoundException;

    /**
     * Callers must also handle MalformedURLException here, unlike connectToInstance.
     */
    public EMSRemoteService getEMSRemoteService(Instance npcInstance)
            throws MalformedURLException, RemoteException, NotBoundException;
}
