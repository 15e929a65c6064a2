/*
 * Builds a Device and registers it in the given module in one step, rejecting a null module before
 * anything is created.
 */
package org.zalranix.npc.configurator.data.project.service.ems;

public class DeviceFactory {

	/**
	 * Создает прибор и добавляет его в модуль
	 */
	public static Device create(Module module, int frameOffset, int id, int deviceOffset, int size, String typeId, String description) {
		if (module == null) {
			throw new IllegalArgumentException("Module is null");
		}
		Device device = new Device(frameOffset, id, deviceOffset, size, typeId, description);
		// The module keys devices by id, so a second device with the same id replaces the first.
		module.addDevice(device);
		return device;
	}
}
