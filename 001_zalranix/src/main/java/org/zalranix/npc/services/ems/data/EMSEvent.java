/*
 * Pairs a Device with a bit array, keeping both references exactly as they were passed in.
 */
package org.zalranix.npc.services.ems.data;

public class EMSEvent {
	private final Device device;
	private final boolean[] data;
	
	public EMSEvent(Device device, boolean[] data) {
		this.device = device;
		this.data = data;
	}

	public boolean[] getData() {
		return data;
	}

	public Device getDevice() {
		return device;
	}
}
