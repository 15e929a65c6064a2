/*
 * Declares the service that builds the module, frame and device layout, as called by the
 * configuration handler, plus sending bit data to a device and listing the current modules.
 */
package org.zalranix.npc.services.ems.engine;

import java.util.Set;

import org.zalranix.npc.services.ems.data.Device;
import org.zalranix.npc.services.ems.data.DeviceType;
import org.zalranix.npc.services.ems.utils.EMSModuleDescriptor;

public interface EMService {
	
	public abstract void sendData(Device device, boolean[] bs);
	
	public abstract void addModule(int ip);

	public abstract void addFrame(int ip, int offset);

	public abstract Device addDevice(int ip, int frameaddress, int devid,
	        int address, int length, DeviceType type, String name);
	
	public abstract Set<EMSModuleDescriptor> getCurrentModules();

}
