/*
 * Holds a module's block of up to 56 bits, together with a parallel table that maps each bit
 * position to the Device occupying it. Frames compare equal by module and offset, the same offset
 * key that Module uses for its frame map.
 */
package org.zalranix.npc.services.ems.data;

import org.zalranix.npc.services.ems.engine.EMService;

public class Frame {
	public static final int MAX_FRAME_SIZE = 56;
	private Device devices[];
	private boolean data[];
	private int offset;
	private Module module;

	public Frame(int offset,
		Module module) {
		devices = new Device[MAX_FRAME_SIZE];
		data = new boolean[MAX_FRAME_SIZE];
		this.offset = offset;
		this.module = module;
	}

	public Device addDevice(
		EMService service,
		int id,
		int deviceOffset,
		int size,
		DeviceType type,
		String name
	) {
		Device device = new Device(
			service,
			id,
			deviceOffset,
			size,
			type,
			this,
			name
		);
		for (int i = 0; i < device.getSize(); i++) {
			// Every slot the device spans points to the same Device, so getDevice finds it from
			// any of its bits. A later device covering the same slots overwrites those entries.
			devices[device.getOffset() + i] = device;
		}
		return device;
	}

	public Device getDevice(int offset) {
		if(offset >= 0 && offset < MAX_FRAME_SIZE)
			return devices[offset];
		else
			return null;
	}

	public synchronized void setData(boolean[] newData) {
		// Works on a copy so the caller's array is never modified. Any differing bit owned by an
		// effector is reset to its old value: if old bit 3 is false and new bit 3 is true with an
		// effector at 3, bit 3 stays false.
		boolean[] tempData = new boolean[newData.length];
		System.arraycopy(newData, 0, tempData, 0, newData.length);
		for(int i = 0; i < tempData.length; i++) {
			if(data[i] != tempData[i]) {
				Device device = getDevice(i);
				if(device != null && DeviceType.EFFECTOR.equals(device.getType())) {
					tempData[i] = data[i];
				}
			}
		}
		// The stored array is replaced rather than changed in place, so an array returned earlier
		// by getData keeps its contents.
		data = tempData;
	}

	public synchronized boolean[] getData() {
		return data;
	}

	public Module getModule() {
		return module;
	}

	public int getOffset() {
		return offset;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
			+ ((module == null) ? 0 : module.hashCode());
		result = prime * result + offset;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Frame other = (Frame) obj;
		if (module == null) {
			if (other.module != null)
				return false;
		} else if (!module.equals(other.module))
			return false;
		if (offset != other.offset)
			return false;
		return true;
	}
}
