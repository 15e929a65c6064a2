/*
 * Describes one device of an expansion module: where its data sits in the module's exchange frame
 * (frame number, offset within the frame, size), its type and a description. It also keeps a map
 * of attributes keyed by name and a separate map of extra attributes. The numeric id serves as the
 * hash and as the key under which Module stores the device.
 */
package org.zalranix.npc.configurator.data.project.service.ems;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.configurator.data.Attribute;

/**
 * Прибор модуля расширения: его место в кадре обмена модуля и тип.
 */
public class Device {

	/** Номер кадра модуля, в котором передается прибор */
	private final int frameOffset;

	/**
	 * Key in Module's device map and the whole hash code, so devices sharing an id collide in
	 * hashed collections.
	 */
	private final int id;

	/** Смещение прибора в кадре */
	private final int deviceOffset;

	/** Размер данных прибора в кадре */
	private final int size;

	/** Тип прибора (READER, SENSOR, EFFECTOR, TEMPERATURE_SENSOR ...) */
	private final String typeId;

	private final String description;

	/**
	 * InstanceDeviceImpl copies this map when it is constructed, so attributes added here later do
	 * not reach instance devices that already exist.
	 */
	private final Map<String, Attribute> attributes = new HashMap<String, Attribute>();

	/**
	 * Filled only by callers through the live map the getter returns. It takes no part in equals.
	 */
	private final Map<String, Attribute> specAttributes = new HashMap<String, Attribute>();

	public Device(int frameOffset, int id, int deviceOffset, int size, String typeId, String description) {
		this.frameOffset = frameOffset;
		this.id = id;
		this.deviceOffset = deviceOffset;
		this.size = size;
		this.typeId = typeId;
		this.description = description;
	}

	public int getFrameOffset() {
		return frameOffset;
	}

	public int getId() {
		return id;
	}

	public int getDeviceOffset() {
		return deviceOffset;
	}

	public int getSize() {
		return size;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getDescription() {
		return description;
	}

	public Map<String, Attribute> getAttributes() {
		return attributes;
	}

	/**
	 * Keys by attribute name, so a later attribute with the same name replaces the earlier one.
	 */
	public void addAttribute(Attribute attribute) {
		attributes.put(attribute.getName(), attribute);
	}

	public Map<String, Attribute> getSpecAttributes() {
		return specAttributes;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Device other = (Device) obj;
		// The cheap int fields are compared first, and the method stops at the first mismatch.
		if (id != other.id || frameOffset != other.frameOffset || deviceOffset != other.deviceOffset || size != other.size)
			return false;
		if (typeId == null) {
			if (other.typeId != null)
				return false;
		} else if (!typeId.equals(other.typeId))
			return false;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		// Compares the attribute maps by content. The extra attribute map is deliberately left out
		// of equality.
		return attributes.equals(other.attributes);
	}

	@Override
	public String toString() {
		return description;
	}
}
