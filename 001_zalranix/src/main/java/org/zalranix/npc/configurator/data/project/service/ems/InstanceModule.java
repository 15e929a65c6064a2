/*
 * An expansion module placed at an address on a controller's expansion board. It links a Module
 * type description to the InstanceDevice objects created for it. It also carries whether the
 * module goes into the configuration and whether polling found it. Equality covers every field and
 * the device map, but the hash covers only the module type.
 */
package org.zalranix.npc.configurator.data.project.service.ems;

import java.util.HashMap;
import java.util.Map;

/**
 * Модуль расширения, установленный на контроллере по адресу на плате расширения.
 */
public class InstanceModule {

	/**
	 * Never null when built through InstanceModuleFactory, which getTypeID relies on.
	 */
	private final Module module;

	private String localName;

	private String description;

	/** Адрес модуля на плате расширения */
	private String address;

	/** Модуль устанавливается в конфигурацию (EMconfiguration.xml) */
	private boolean install;

	/** Модуль обнаружен опросом платы расширения */
	private boolean inquired;

	/** Приборы модуля по идентификатору компонента */
	private final Map<Integer, InstanceDevice> instanceDevices = new HashMap<Integer, InstanceDevice>();

	/**
	 * install starts false, so a module is left out of the configuration until setInstall(true).
	 */
	public InstanceModule(Module module, String localName, String description, String address, boolean inquired) {
		this.module = module;
		this.localName = localName;
		this.description = description;
		this.address = address;
		this.inquired = inquired;
	}

	public Module getModule() {
		return module;
	}

	/**
	 * Тип модуля
	 */
	public Long getTypeID() {
		// Reads the id from the module description, so all instances of one module type report the
		// same value.
		return module.getTypeId();
	}

	public String getLocalName() {
		return localName;
	}

	public void setLocalName(String localName) {
		this.localName = localName;
	}

	public String getDescription() {
		return description;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isInstall() {
		return install;
	}

	public void setInstall(boolean install) {
		this.install = install;
	}

	public boolean isInquired() {
		return inquired;
	}

	public void setInquired(boolean inquired) {
		this.inquired = inquired;
	}

	public Map<Integer, InstanceDevice> getInstanceDevices() {
		return instanceDevices;
	}

	/**
	 * Keyed by component id. Adding a device whose id is already present replaces the earlier one.
	 */
	public void addInstanceDevice(InstanceDevice instanceDevice) {
		instanceDevices.put(instanceDevice.getComponentId(), instanceDevice);
	}

	public void removeInstanceDevice(InstanceDevice instanceDevice) {
		// Removes by component id, so whichever device currently holds that id is removed.
		instanceDevices.remove(instanceDevice.getComponentId());
	}

	/**
	 * The hash depends only on the module. Renaming, readdressing, changing the flags or the
	 * devices changes equality but not the hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((module == null) ? 0 : module.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		InstanceModule other = (InstanceModule) obj;
		if (module == null) {
			if (other.module != null)
				return false;
		} else if (!module.equals(other.module))
			return false;
		if (localName == null) {
			if (other.localName != null)
				return false;
		} else if (!localName.equals(other.localName))
			return false;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (address == null) {
			if (other.address != null)
				return false;
		} else if (!address.equals(other.address))
			return false;
		if (install != other.install || inquired != other.inquired)
			return false;
		// Compares the device maps by content, which delegates to the InstanceDevice
		// implementations' equals.
		return instanceDevices.equals(other.instanceDevices);
	}

	@Override
	public String toString() {
		return localName;
	}
}
