/*
 * Stand-in for part of RXTX (gnu.io): its jar needs the native library rxtxSerial, which is not
 * here, and no serial devices are attached. Ports are the stand-in devices of
 * org.zalranix.npc.standin.serial (see CommPortIdentifier).
 */
package gnu.io;

import java.util.TooManyListenersException;

public abstract class SerialPort extends CommPort {

	/**
	 * Only these settings; RXTX has more of each.
	 */
	public static final int DATABITS_8 = 8;
	public static final int PARITY_NONE = 0;
	public static final int STOPBITS_1 = 1;
	public static final int FLOWCONTROL_NONE = 0;

	public abstract void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity) throws UnsupportedCommOperationException;

	public abstract void setFlowControlMode(int flowControl) throws UnsupportedCommOperationException;

	public abstract void notifyOnDataAvailable(boolean enable);

	public abstract void addEventListener(SerialPortEventListener listener) throws TooManyListenersException;
}
