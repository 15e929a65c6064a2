/*
 * Models a reader device instance. After the superclass constructor, createData registers two
 * incoming links: "InReader" of the reader interface, and a universal-object link named from the
 * device's type id. It also registers two outgoing links: "OutReader" of the reader-listener
 * interface, and "OutUniversalObject". Links are keyed by their names in the inherited maps, so a
 * later put under the same name replaces the earlier one.
 */
package org.zalranix.npc.configurator.data.project.service.ems;

import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.configurator.data.LinkAttributeFactory;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.engine.data.Interfaces;

public class NPCReader extends InstanceDeviceImpl {

	public static final String NAME = "READER";

	public NPCReader(Instance instance, InstanceModule instanceModule,
			String localName, String description, Device device,
			Integer instanceDeviceId) {
		super(instance, instanceModule, localName, description, device,
				instanceDeviceId);
		createData();
	}

	public NPCReader(Instance instance, InstanceModule instanceModule,
			String localName, String description, Device device) {
		super(instance, instanceModule, localName, description, device);
		createData();
	}

	private void createData() {
		LinkAttribute linkAttribute = LinkAttributeFactory.create("InReader",
				"Описание", Interfaces.OBLIGATORY_INTERFACE_READER, 0,
				true);
		inLinkAttributes.put(linkAttribute.getName(), linkAttribute);

		linkAttribute = LinkAttributeFactory
				.create(String.format("In%sUniversalObject", device.getTypeId()),
						"Интерфейс для передачи объектов \"любых\" типов.",
						Interfaces.OBLIGATORY_INTERFACE_UNIVERSAL_LOGICAL, 0,
						 true);
		inLinkAttributes.put(linkAttribute.getName(), linkAttribute);

		linkAttribute = LinkAttributeFactory.create("OutReader", "Описание",
				Interfaces.OBLIGATORY_INTERFACE_READER_LISTENER, 0,
				true);
		outLinkAttributes.put(linkAttribute.getName(), linkAttribute);

		// Unlike the incoming universal link, this outgoing one has a fixed name that does not
		// include the type id.
		linkAttribute = LinkAttributeFactory
				.create("OutUniversalObject",
						"Интерфейс для передачи объектов \"любых\" типов.",
						Interfaces.OBLIGATORY_INTERFACE_UNIVERSAL_LOGICAL, 0,
						true);
		outLinkAttributes.put(linkAttribute.getName(), linkAttribute);
	}

}
