/*
 * Models an analog device instance. Each constructor runs the superclass constructor and then
 * createData, which registers an incoming universal-object link named after the device's type id
 * and an outgoing float-value link "OutAd". It also adds Float attribute descriptors ZERO and VAL,
 * plus ZERO and VAL properties that default to 0 and 1. The val and zero fields hold the same
 * Property objects that go into the inherited properties map, so the getters and setters read and
 * write the values stored there.
 */
package org.zalranix.npc.configurator.data.project.service.ems;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.AttributeFactory;
import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.configurator.data.LinkAttributeFactory;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.Property;
import org.zalranix.npc.configurator.data.project.PropertyFactory;
import org.zalranix.npc.configurator.engine.data.Interfaces;

public class NPCAnalogDevice extends InstanceDeviceImpl {

	private Property val;

	private Property zero;

	protected Map<String, Attribute> specAttributes;

	/**
	 * Type names kept in an unmodifiable list; calling add or remove on it throws
	 * UnsupportedOperationException.
	 */
	public final static List<String> ANALOG_DEVICES = Collections
			.unmodifiableList(Arrays.asList("WATTR_SENSOR", "VOLTAGE_SENSOR",
					"VAHR_SENSOR", "TEMPERATURE_SENSOR", "SKEW_OF_PHASES",
					"FREQUENCY_SENSOR", "10VOUT"));

	protected static final String VAL = "VAL";

	protected static final String ZERO = "ZERO";

	public NPCAnalogDevice(Instance instance, InstanceModule instanceModule,
			String localName, String description, Device device,
			Integer instanceDeviceId) {
		super(instance, instanceModule, localName, description, device,
				instanceDeviceId);
		// createData reads the inherited device field and maps, so it runs only after the
		// superclass constructor.
		createData();
	}

	public NPCAnalogDevice(Instance instance, InstanceModule instanceModule,
			String localName, String description, Device device) {
		super(instance, instanceModule, localName, description, device);
		createData();
	}

	private void createData() {
		// The name embeds the type id, so a device whose getTypeId() returns 5 gets the link
		// "In5UniversalObject".
		LinkAttribute linkAttribute = LinkAttributeFactory
				.create(String.format("In%sUniversalObject", device.getTypeId()),
						"Интерфейс для передачи объектов \"любых\" типов.",
						Interfaces.OBLIGATORY_INTERFACE_UNIVERSAL_LOGICAL, 0,
						 true);
		inLinkAttributes.put(linkAttribute.getName(), linkAttribute);
		linkAttribute = LinkAttributeFactory.create("OutAd", "Описание",
				Interfaces.OBLIGATORY_INTERFACE_FLOAT_VALUE, 0,
				 true);
		outLinkAttributes.put(linkAttribute.getName(), linkAttribute);

		Attribute attribute = AttributeFactory.create("ZERO", "Нуль",
				"java.lang.Float", false, false);
		attributes.put(attribute.getName(), attribute);
		attribute = AttributeFactory.create("VAL", "val", "java.lang.Float",
				false, false);
		attributes.put(attribute.getName(), attribute);

		Property property = PropertyFactory.create("ZERO");
		property.setValue(0f);
		properties.put(property.getName(), property);
		this.zero = property;
		property = PropertyFactory.create("VAL");
		property.setValue(1f);
		properties.put(property.getName(), property);
		this.val = property;

		// Starts empty on each construction, and nothing in this class adds to it.
		specAttributes = new HashMap<>();
	}

	public Float getVal() {
		// Casts the stored value: a null value comes back as null, and a non-Float value set
		// directly on the property throws ClassCastException.
		return (Float) this.val.getValue();
	}

	public void setVal(Float val) {
		this.val.setValue(val);
	}

	public Float getZero() {
		return (Float) this.zero.getValue();
	}

	public void setZero(Float zero) {
		this.zero.setValue(zero);
	}

	/**
	 * Returns the field itself, so changes a caller makes show up in this device's map.
	 */
	public Map<String, Attribute> getSpecAttributes() {
		return specAttributes;
	}

}
