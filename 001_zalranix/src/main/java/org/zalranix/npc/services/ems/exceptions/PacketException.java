package org.zalranix.npc.services.ems.exceptions;

/**
 * Checked exception for a packet that cannot be built or read: a wrong module id, data too long,
 * a wrong size, preamble or CRC of an incoming packet.
 */
public class PacketException extends Exception {

	/**
	 * Fixed serial version keeps serialized instances readable across rebuilds of this class.
	 */
	private static final long serialVersionUID = -2412405532964318741L;

	public PacketException(String msg) {
		super(msg);
	}

}
