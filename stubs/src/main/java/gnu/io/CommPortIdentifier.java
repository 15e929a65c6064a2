/*
 * Stand-in for part of RXTX (gnu.io): its jar needs the native library rxtxSerial, which is not
 * here, and no serial devices are attached. The ports are stand-in devices (CommDriver): those a
 * program adds with addPortName, and those named in the settings resource serialports.properties
 * on the class path, one port a line: "<port name>=<device class>[ <argument>...]"; the device class
 * is made with its constructor taking that many String arguments.
 */
package gnu.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class CommPortIdentifier {

	public static final int PORT_SERIAL = 1;

	private static final String SETTINGS = "/serialports.properties";

	private static final Map<String, CommPortIdentifier> ports = new LinkedHashMap<String, CommPortIdentifier>();

	static {
		Properties settings = new Properties();
		InputStream in = CommPortIdentifier.class.getResourceAsStream(SETTINGS);
		try {
			if (in != null) {
				settings.load(in);
				in.close();
			}
		} catch (IOException e) {
			System.err.println("Can't read " + SETTINGS + ": " + e);
		}
		for (String portName : settings.stringPropertyNames()) {
			String[] device = settings.getProperty(portName).trim().split("\\s+");
			Class<?>[] argumentTypes = new Class<?>[device.length - 1];
			Arrays.fill(argumentTypes, String.class);
			try {
				Object driver = Class.forName(device[0]).getConstructor(argumentTypes)
						.newInstance((Object[]) Arrays.copyOfRange(device, 1, device.length));
				addPortName(portName, PORT_SERIAL, (CommDriver) driver);
			} catch (Exception e) {
				System.err.println("Can't make the device of port " + portName + ": " + e);
			}
		}
	}

	private final String name;

	private final int portType;

	private final CommDriver driver;

	/**
	 * The owner is kept only to refuse a second open; RXTX's getCurrentOwner and isCurrentlyOwned,
	 * which report it, are not here.
	 */
	private String owner;

	private CommPortIdentifier(String name, int portType, CommDriver driver) {
		this.name = name;
		this.portType = portType;
		this.driver = driver;
	}

	public static void addPortName(String portName, int portType, CommDriver driver) {
		driver.initialize();
		synchronized (ports) {
			ports.put(portName, new CommPortIdentifier(portName, portType, driver));
		}
	}

	public static Enumeration getPortIdentifiers() {
		synchronized (ports) {
			return Collections.enumeration(ports.values());
		}
	}

	public static CommPortIdentifier getPortIdentifier(String portName) throws NoSuchPortException {
		synchronized (ports) {
			CommPortIdentifier port = ports.get(portName);
			if (port == null) {
				throw new NoSuchPortException(portName);
			}
			return port;
		}
	}

	public String getName() {
		return name;
	}

	public int getPortType() {
		return portType;
	}

	/**
	 * Waits up to timeout ms for another owner to close the port.
	 */
	public synchronized CommPort open(String appName, int timeout) throws PortInUseException {
		long end = System.currentTimeMillis() + timeout;
		while (owner != null && System.currentTimeMillis() < end) {
			try {
				wait(Math.max(1, end - System.currentTimeMillis()));
			} catch (InterruptedException e) {
				break;
			}
		}
		if (owner != null) {
			throw new PortInUseException(owner);
		}
		CommPort port = driver.getCommPort(name, portType);
		port.name = name;
		owner = appName;
		return port;
	}

	synchronized void closed() {
		owner = null;
		notifyAll();
	}
}
