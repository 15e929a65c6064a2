/*
 * Identifies an instance by its name and by the host and port of the RMI registry where it is
 * found, parsed once from a "host" or "host:port" string. The three final identity fields define
 * equality and hashCode. The opened flag starts true and only close sets it false, under the
 * object's lock.
 */
package org.zalranix.npc.core.instance;

public class NPCLocalInstanceDescriptor {
	
	public static final int DEFAULT_RMI_PORT = 1099;
	
	
	private final String name;
	private final String ipAddress;
	private final int port;
	
	private boolean opened;
	
	
	
	/**
	 * Without a colon the whole string is the host and the port is 1099. "srv:2000" gives host srv
	 * and port 2000. "srv:0", "srv:x", "a:b:c" and "srv:" all throw IllegalArgumentException;
	 * "srv:" fails because split drops the trailing empty part. A null host throws, but the name
	 * is not checked.
	 */
	public NPCLocalInstanceDescriptor(String name, String rmiHost) {
		int rport = DEFAULT_RMI_PORT;
		String ip = rmiHost;
		if (rmiHost == null)
			throw new IllegalArgumentException("Хост контроллера '" + name + "' не задан.");
		
		if ( (rmiHost.indexOf(':') != -1)) {
			String params[] = rmiHost.split(":");;
			
			if (params.length == 2) {
				try {
					ip = params[0];
					rport = Integer.parseInt(params[1]);
					if (rport <= 0)
						throw new IllegalArgumentException("Порт контроллера '" + name + "' должен быть больше 0.");
				} catch (NumberFormatException e) {
					throw new IllegalArgumentException("Неправильный порт контроллера '" + name + "': " + params[1]);
				}
			} else {
				throw new IllegalArgumentException("Неправильный хост контроллера '" + name + "': " + rmiHost);
			}
		}
		
		this.name = name;
		this.ipAddress = ip;
		this.port = rport;
		
		this.opened = true;
	}
	
	public String getIpAddress() {
		return ipAddress;
	}

	public int getPort() {
		return port;
	}
	
	public String getName() {
		return name;
	}
	
	public synchronized boolean isOpened() {
		return opened;
	}
	
	/**
	 * Closing is one-way; the remote descriptor's life-check loop stops once this flag reads
	 * false.
	 */
	public synchronized void close() {
		this.opened = false;
	}

	public String toString() {
		StringBuilder bld = new StringBuilder();
		bld.append("Контроллер: ");
		bld.append(name);
		bld.append(" [" + ipAddress + ":" + port + "] ");
		
		return bld.toString();
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((ipAddress == null) ? 0 : ipAddress.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + port;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means a remote descriptor never equals a local one with the same
		// fields; opened takes no part in equality.
		if (getClass() != obj.getClass())
			return false;
		NPCLocalInstanceDescriptor other = (NPCLocalInstanceDescriptor) obj;
		if (ipAddress == null) {
			if (other.ipAddress != null)
				return false;
		} else if (!ipAddress.equals(other.ipAddress))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (port != other.port)
			return false;
		return true;
	}

	
	

}
