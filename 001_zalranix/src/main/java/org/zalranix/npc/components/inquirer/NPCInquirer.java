/*
 * Reads one value each from the linked sensor, effector and float source, and pushes it to every
 * listener registered for that kind under the link name it was registered with. The helper's
 * onSensor triggers this on its execute link.
 */
package org.zalranix.npc.components.inquirer;

import java.util.Iterator;

import org.zalranix.npc.components.interfaces.FloatValue;
import org.zalranix.npc.components.interfaces.SensorListener;

/**
 * Special component. Collect data from sensor, effector and {@link FloatValue}
 * and send it to all out links.
 */
public class NPCInquirer extends NPCInquirerHelper {

	/**
	 * Create java representation of NPCInquirer.
	 */
	public NPCInquirer() {
	}

	/**
	 * @see org.zalranix.npc.components.inquirer.NPCInquirerHelper#sendData()
	 */
	@Override
	protected void sendData() {
		// Kinds are sent in this fixed order, so sensor listeners hear first.
		sendSensor();
		sendEffector();
		sendIDevice();
	}

	private void sendIDevice() {
		if(iDevice == null) return;
		// Read once before the loop, so every listener receives the same value.
		Float f = iDevice.getFloatValue(iDeviceLinkName);
		
		// The listener maps are HashMaps, so notification order is not registration order.
		for(Iterator<FloatValue> i = getIDevicesListeners().keySet().iterator(); i.hasNext(); ) {
			FloatValue iDev = i.next();
			String linkName = getIDevicesListeners().get(iDev);
			iDev.setFloatValue(linkName, f);	
		}		
	}

	private void sendSensor() {
		if(sensor == null) return;
		boolean sensorValue = sensor.getSensorStatus(sensorLinkName);
		
		for(Iterator<SensorListener> i = getSensorListeners().keySet().iterator(); i.hasNext(); ) {
			// This local hides the sensor field; its value was already read.
			SensorListener sensor = i.next();
			String linkName = getSensorListeners().get(sensor);
			sensor.onSensor(linkName, sensorValue);	
		}
	}

	private void sendEffector() {
		if(effector == null) return;
		boolean effectorValue = effector.getEffectorStatus(effectorLinkName);
		
		for(Iterator<SensorListener> i = getEffectorListeners().keySet().iterator(); i.hasNext(); ) {
			SensorListener effector = i.next();
			String linkName = getEffectorListeners().get(effector);
			// Effector status reaches listeners through onSensor, just like sensor status.
			effector.onSensor(linkName, effectorValue);	
		}
	}
}
