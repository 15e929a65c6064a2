package org.zalranix.npc.services.ems.utils;

import java.io.Serializable;

import org.zalranix.npc.components.interfaces.ConnectionStatus;

/**
 * This class wrap the module descriptor type, address and if if is connected or not
 */
public class EMSModuleDescriptor implements Serializable {
	private static final long serialVersionUID = 8067969348645257984L;
	private long type;
	private byte address;
	private ConnectionStatus status;
	
	/**
	 * Construct EMSModuleDescriptor instance for specified type, address and if the device is connected or not
	 * 
	 * @param type the type of the device
	 * @param adress the address of the device
	 * @param status specifies if the device is connected or not
	 */
	public EMSModuleDescriptor(long type, byte adress, ConnectionStatus status){
		this.type = type;
		this.address = adress;
		this.status = status;
	}

	/** 
	 * @return the address
	 */
	public byte getAddress() {
		return address;
	}

	/** 
	 * @return the status
	 */
	public ConnectionStatus getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(ConnectionStatus status) {
		this.status = status;
	}

	/** 
	 * @return the type
	 */
	public long getType() {
		return type;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Equality uses only type and address, so two descriptors of one module compare equal
		// whatever their connection status.
		if(obj instanceof EMSModuleDescriptor && 
				this.getType() == ((EMSModuleDescriptor)obj).getType() && 
				this.getAddress() == ((EMSModuleDescriptor)obj).getAddress() ){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		// Built from the same two fields as equals and never from status, so calling setStatus on
		// a descriptor held in a HashSet or used as a map key does not lose it.
		return new StringBuilder("Type: ").append(type).append(", address: ").append(address).toString().hashCode();
	}
	
	@Override
	public String toString() {
		return new StringBuilder("Type: ").append(type).append(", address: ").append(address).append(", status: ").append(status).toString();
	}

}
