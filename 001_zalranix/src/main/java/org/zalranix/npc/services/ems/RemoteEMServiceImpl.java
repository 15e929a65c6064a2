/*
 * Publishes the engine's current module descriptors through the remote service base class by
 * passing each getModuleDescriptions call on to the EMService given at construction.
 */
package org.zalranix.npc.services.ems;

import java.util.Set;

import org.zalranix.npc.services.ems.engine.EMService;
import org.zalranix.npc.services.ems.remote.EMSRemoteServiceGAG;
import org.zalranix.npc.services.ems.utils.EMSModuleDescriptor;

public class RemoteEMServiceImpl extends EMSRemoteServiceGAG {

	private EMService emservice;

	public RemoteEMServiceImpl(EMService emservice) {
		super();
		this.emservice = emservice;
	}

	public Set<EMSModuleDescriptor> getModuleDescriptions() {
		return emservice.getCurrentModules();
	}

}
