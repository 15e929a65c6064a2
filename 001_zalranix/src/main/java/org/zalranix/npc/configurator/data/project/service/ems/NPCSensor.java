/*
 * Models a sensor device instance with the same link layout as the reader, but with sensor
 * interfaces. The incoming links are "InSensor" and a universal-object link named from the device
 * type id; the outgoing links are "OutSensor" of the sensor-listener interface and
 * "OutUniversalObject". Both constructors run createData only after the superclass constructor,
 * since it reads the inherited device field and link maps.
 */
package org.zalranix.npc.configurator.data.project.service.ems;

import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.configurator.data.LinkAttributeFactory;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.engine.data.Interfaces;

public class NPCSensor extends InstanceDeviceImpl {

	public static final String NAME = "SENSOR";

	public NPCSensor(Instance instance, InstanceModule instanceModule,
			String localName, String description, Device device) {
		super(instance, instanceModule, localName, description, device);
		createData();
	}

	public NPCSensor(Instance instance, InstanceModule instanceModule,
			String localName, String description, Device device,
			Integer instanceDeviceId) {
		super(instance, instanceModule, localName, description, device, instanceDeviceId);
		createData();
	}

	private void createData() {
		LinkAttribute linkAttribute = LinkAttributeFactory.create("InSensor",
				"Описание", Interfaces.OBLIGATORY_INTERFACE_SENSOR, 0,
				true);
		inLinkAttributes.put(linkAttribute.getName(), linkAttribute);

		// For a device whose getTypeId() returns 12, this link is named "In12UniversalObject"; the
		// outgoing universal link below keeps the fixed name "OutUniversalObject".
		linkAttribute = LinkAttributeFactory
				.create(String.format("In%sUniversalObject", device.getTypeId()),
						"Интерфейс для передачи объектов \"любых\" типов.",
						Interfaces.OBLIGATORY_INTERFACE_UNIVERSAL_LOGICAL, 0,
						 true);
		inLinkAttributes.put(linkAttribute.getName(), linkAttribute);

		linkAttribute = LinkAttributeFactory.create("OutSensor", "Описание",
				Interfaces.OBLIGATORY_INTERFACE_SENSOR_LISTENER, 0,
				true);
		outLinkAttributes.put(linkAttribute.getName(), linkAttribute);

		linkAttribute = LinkAttributeFactory
				.create("OutUniversalObject",
						"Интерфейс для передачи объектов \"любых\" типов.",
						Interfaces.OBLIGATORY_INTERFACE_UNIVERSAL_LOGICAL, 0,
						true);
		outLinkAttributes.put(linkAttribute.getName(), linkAttribute);
	}
}
