/*
 * Stand-in for part of RXTX (gnu.io): its jar needs the native library rxtxSerial, which is not
 * here, and no serial devices are attached. Ports are the stand-in devices of
 * org.zalranix.npc.standin.serial (see CommPortIdentifier).
 */
package gnu.io;

import java.util.EventObject;

public class SerialPortEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Only this type; RXTX has more.
	 */
	public static final int DATA_AVAILABLE = 1;

	private final int eventType;

	public SerialPortEvent(SerialPort source, int eventType) {
		super(source);
		this.eventType = eventType;
	}

	public int getEventType() {
		return eventType;
	}
}
