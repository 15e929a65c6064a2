/*
 * Describes one expansion module type: its names, the type id it reports when polled, its
 * connector type, its version, the xml description file, and its devices keyed by id in insertion
 * order. The hash uses only the type id, while equality compares every field including the device
 * map.
 */
package org.zalranix.npc.configurator.data.project.service.ems;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Модуль расширения контроллера (тип платы) с описанием его приборов.
 */
public class Module {

	private String localName;

	private String description;

	/** Идентификатор типа модуля, который модуль сообщает при опросе */
	private final Long typeId;

	/**
	 * Fixed at construction. ModuleFactory turns a missing value into 0.
	 */
	private final int connectorType;

	/**
	 * Stays 0 until setVersion is called.
	 */
	private int version;

	/** Имя xml-файла описания модуля */
	private final String xmlFileName;

	/** Приборы модуля по идентификатору */
	private final Map<Integer, Device> devices = new LinkedHashMap<Integer, Device>();

	public Module(String localName, String description, Long typeId, int connectorType, String xmlFileName) {
		this.localName = localName;
		this.description = description;
		this.typeId = typeId;
		this.connectorType = connectorType;
		this.xmlFileName = xmlFileName;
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

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getTypeId() {
		return typeId;
	}

	public int getConnectorType() {
		return connectorType;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getXmlFileName() {
		return xmlFileName;
	}

	/**
	 * A live view in insertion order: removing through it removes the device from the module.
	 */
	public Collection<Device> getDevices() {
		return devices.values();
	}

	public Device getDevice(int id) {
		// Returns null when no device has that id.
		return devices.get(id);
	}

	public void addDevice(Device device) {
		// A device with an existing id replaces the old one but keeps the old entry's place in the
		// iteration order, since LinkedHashMap does not reorder on re-insertion.
		devices.put(device.getId(), device);
	}

	/**
	 * The hash comes from the type id alone, so modules that differ only in name or devices share
	 * a hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((typeId == null) ? 0 : typeId.hashCode());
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
		Module other = (Module) obj;
		if (typeId == null) {
			if (other.typeId != null)
				return false;
		} else if (!typeId.equals(other.typeId))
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
		if (connectorType != other.connectorType)
			return false;
		if (version != other.version)
			return false;
		if (xmlFileName == null) {
			if (other.xmlFileName != null)
				return false;
		} else if (!xmlFileName.equals(other.xmlFileName))
			return false;
		// Map equality compares content and ignores order.
		if (!devices.equals(other.devices))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return localName;
	}
}
