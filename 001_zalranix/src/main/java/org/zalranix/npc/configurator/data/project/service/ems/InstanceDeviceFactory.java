/*
 * Creates the project-side object for one module device, choosing the concrete class from the
 * device's type id, and registers it in the owning InstanceModule. The shorter overload passes a
 * null id on to the full version.
 */
package org.zalranix.npc.configurator.data.project.service.ems;

import org.zalranix.npc.configurator.data.project.Instance;

public class InstanceDeviceFactory {

	/**
	 * Создает прибор по типу описания и добавляет его в модуль; null id - следующий свободный
	 */
	public static InstanceDevice createInstanceDevice(Instance instance, InstanceModule instanceModule, String localName, String description, Device device, Integer instanceDeviceId) {
		if (instanceModule == null) {
			throw new IllegalArgumentException("InstanceModule is null");
		}
		// The device must be non-null. Only the module is checked explicitly.
		String typeId = device.getTypeId();
		InstanceDevice instanceDevice;
		// Reader, sensor and effector types are matched by exact name. Analog types are matched by
		// membership in a set. Any other type throws before anything is added to the module.
		if (NPCReader.NAME.equals(typeId)) {
			instanceDevice = new NPCReader(instance, instanceModule, localName, description, device, instanceDeviceId);
		} else if (NPCSensor.NAME.equals(typeId)) {
			instanceDevice = new NPCSensor(instance, instanceModule, localName, description, device, instanceDeviceId);
		} else if (NPCEffector.NAME.equals(typeId)) {
			instanceDevice = new NPCEffector(instance, instanceModule, localName, description, device, instanceDeviceId);
		} else if (NPCAnalogDevice.ANALOG_DEVICES.contains(typeId)) {
			instanceDevice = new NPCAnalogDevice(instance, instanceModule, localName, description, device, instanceDeviceId);
		} else {
			throw new IllegalArgumentException("Unknown device type " + typeId);
		}
		// The module keys devices by component id, so a device whose id is already present
		// replaces the earlier entry.
		instanceModule.addInstanceDevice(instanceDevice);
		return instanceDevice;
	}

	public static InstanceDevice createInstanceDevice(Instance instance, InstanceModule instanceModule, String localName, String description, Device device) {
		return createInstanceDevice(instance, instanceModule, localName, description, device, null);
	}
}
