/*
 * Represents a module at an integer address that owns frames keyed by offset. addFrame creates one
 * frame per offset and returns the existing frame on a repeat call. addDevice routes a new device
 * to the frame at the given offset. Connection status starts as CONNECTION_NA and changes only
 * through setConnectionStatus. Equality and hashing use the address alone.
 */
package org.zalranix.npc.services.ems.data;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.components.interfaces.ConnectionStatus;
import org.zalranix.npc.services.ems.engine.EMService;

public class Module {
	private int address;
	private Map<Integer, Frame> frames;
	private ConnectionStatus connectionStatus;
	
	public Module(int address) {
		connectionStatus = ConnectionStatus.CONNECTION_NA;
		this.address = address;
		frames = new HashMap<Integer, Frame>();
	}

	public Frame addFrame(int offset) {
		if (!frames.containsKey(offset))
			frames.put(
				offset,
				new Frame(
					offset,
					this
				)
			);
		return frames.get(offset);
	}

	public Device addDevice(
		EMService service,
		int frameOffset,
		int id,
		int deviceOffset,
		int size,
		DeviceType type,
		String name) {
		// addFrame must already have run for this offset; otherwise no device is created and null
		// is returned.
		Frame frame = frames.get(frameOffset);
		if (frame == null)
			return null;

		return frame.addDevice(
			service,
			id,
			deviceOffset,
			size,
			type,
			name
		);
	}

	public Frame getFrame(int offset) {
		return frames.get(offset);
	}

	public int getAddress() {
		return address;
	}

	/**
	 * Returns the live map, so changes made by the caller affect this module's frames directly.
	 */
	public Map<Integer, Frame> getFrames() {
		return frames;
	}
	
	public ConnectionStatus getConnectionStatus() {
		return connectionStatus;
	}
	
	public void setConnectionStatus(ConnectionStatus connectionStatus) {
		this.connectionStatus = connectionStatus;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + address;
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
		Module other = (Module) obj;
		if (address != other.address)
			return false;
		return true;
	}
}
