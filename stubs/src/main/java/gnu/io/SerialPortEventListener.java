/*
 * Stand-in for part of RXTX (gnu.io): its jar needs the native library rxtxSerial, which is not
 * here, and no serial devices are attached. Ports are the stand-in devices of
 * org.zalranix.npc.standin.serial (see CommPortIdentifier).
 */
package gnu.io;

import java.util.EventListener;

public interface SerialPortEventListener extends EventListener {

	public void serialEvent(SerialPortEvent event);
}
