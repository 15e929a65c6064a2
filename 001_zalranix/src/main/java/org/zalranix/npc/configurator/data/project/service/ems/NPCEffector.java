/*
 * Models an effector device instance. After the superclass constructor, createData adds two
 * incoming links: "InEffector" of the effector interface, and a universal-object link named from
 * the device's type id. It adds no outgoing links.
 */
package org.zalranix.npc.configurator.data.project.service.ems;

import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.configurator.data.LinkAttributeFactory;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.engine.data.Interfaces;

public class NPCEffector extends InstanceDeviceImpl {

	public static final String NAME = "EFFECTOR";

	public NPCEffector(Instance instance, InstanceModule instanceModule,
			String localName, String description, Device device,
			Integer instanceDeviceId) {
		super(instance, instanceModule, localName, description, device,
				instanceDeviceId);
		createData();
	}

	public NPCEffector(Instance instance, InstanceModule instanceModule,
			String localName, String description, Device device) {
		super(instance, instanceModule, localName, description, device);
		createData();
	}

	private void createData() {

		LinkAttribute linkAttribute = LinkAttributeFactory.create("InEffector",
				"Описание", Interfaces.OBLIGATORY_INTERFACE_EFFECTOR, 0,
				true);
		inLinkAttributes.put(linkAttribute.getName(), linkAttribute);

		// Built as "In" + type id + "UniversalObject", so type id 3 gives "In3UniversalObject";
		// the suffix keeps it from ever matching "InEffector" in the same map.
		linkAttribute = LinkAttributeFactory
				.create(String.format("In%sUniversalObject", device.getTypeId()),
						"Интерфейс для передачи объектов \"любых\" типов.",
						Interfaces.OBLIGATORY_INTERFACE_UNIVERSAL_LOGICAL, 0,
						 true);
		inLinkAttributes.put(linkAttribute.getName(), linkAttribute);
	}

}
