/*
 * Stand-in for part of RXTX (gnu.io): its jar needs the native library rxtxSerial, which is not
 * here, and no serial devices are attached. Ports are the stand-in devices of
 * org.zalranix.npc.standin.serial (see CommPortIdentifier).
 */
package gnu.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class CommPort {

	protected String name;

	public abstract InputStream getInputStream() throws IOException;

	public abstract OutputStream getOutputStream() throws IOException;

	/**
	 * Releases the port, so it can be opened again.
	 */
	public void close() {
		try {
			CommPortIdentifier.getPortIdentifier(name).closed();
		} catch (NoSuchPortException e) {
			// порт не зарегистрирован
		}
	}

	public String getName() {
		return name;
	}
}
