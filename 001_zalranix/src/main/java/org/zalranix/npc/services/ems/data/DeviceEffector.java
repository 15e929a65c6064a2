/*
 * Models a single on/off output of a device. initData loads the state from element 0 of the device
 * data and marks the component assigned. setEffectorStatus, which the universal setValue also
 * reaches, writes a changed status to the device as a one-element array and then records it
 * locally. getEffectorStatus and getValue both read that recorded flag.
 */
package org.zalranix.npc.services.ems.data;

import java.text.MessageFormat;
import java.util.Map;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.ModuleConnectionNotifier;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.services.ems.engine.DeviceComponent;

public class DeviceEffector extends NPCAbstractComponent implements Effector,
		DeviceComponent, NPCUniversalLogicalInterface {

	private static final long serialVersionUID = -8262472296881309408L;

	/**
	 * Holds the last status taken from initData or last written to the device, and is false until
	 * either happens.
	 */
	private boolean flag;

	private Device device;

	private SimpleModuleConnectionNotifier moduleConnectionNotifier;

	private boolean isAssigned;

	public DeviceEffector() {
		isAssigned = false;
		moduleConnectionNotifier = new SimpleModuleConnectionNotifier();
	}

	public void setEffectorStatus(String linkName, Boolean status) {
		// A null status is ignored, and a status equal to the current flag sends nothing, so
		// setting the present value again causes no device write.
		if (status != null && !status.equals(flag)) {
			// The device is written before the flag changes, so if changeData throws, the flag
			// keeps its old value. setDevice must already have been called, or the null device
			// throws here.
			device.changeData(getDeviceData(status));
			this.flag = status;
		}
	}

	public boolean getEffectorStatus(String linkName) {

		return flag;
	}

	@Override
	public void addProperties(Map<String, String> properties) {

	}

	@Override
	public void dataChanged(boolean[] data) {

	}

	@Override
	public void setDevice(Device device) {
		this.device = device;
	}

	boolean[] getDeviceData(Boolean status) {
		boolean[] ret = new boolean[1];
		ret[0] = status;
		return ret;
	}

	@Override
	public boolean isDataChanged(boolean[] data, boolean[] newdata) {
		return false;
	}

	@Override
	public void initData(boolean[] data) {
		isAssigned = true;
		// Assumes the array has at least one element, with element 0 as the output state.
		flag = data[0];
	}

	public void addModuleConnectionNotifier(
			ModuleConnectionNotifier moduleConnectionNotifier) {
		this.moduleConnectionNotifier
				.addModuleConnectionNotifier(moduleConnectionNotifier);
	}

	@Override
	public ModuleConnectionNotifier getModuleConnectionNotifier() {
		return moduleConnectionNotifier;
	}

	

	//---------------------------UNIVERSAL PART----------------------------
	
	public NPCUniversalContainer getValue() throws RemoteInvocationException,
			NoSuchComponentException {
		Boolean status = getEffectorStatus(null);
		NPCUniversalContainer retVal=new NPCUniversalObject();
		retVal.setBooleanValue(status);
		return retVal;
	}

	@Override
	public void setValue(String senderComponentName, String linkName, NPCUniversalContainer value)
			throws RemoteInvocationException, NoSuchComponentException {
		// A null container is dropped. The link name plays no part, since setEffectorStatus
		// ignores it.
		if (value!=null) {
			Boolean status = value.getBooleanValue();
			setEffectorStatus(null,status);
		}
	}

	@Override
	public boolean isAssigned() {
		return isAssigned;
	}
	//For Universal Object:
	@Override
	public void addUniversalObjectListener(String ignored,
			NPCUniversalLogicalInterface logicalInterfaceListener) {
		log(null, LogType.DEBUG, MessageFormat.format(
				"Method ''addUniversalObjectListener'' not yet implemented for ''{0}''.", getComponentName()),
				null, null, null);
	}
}
