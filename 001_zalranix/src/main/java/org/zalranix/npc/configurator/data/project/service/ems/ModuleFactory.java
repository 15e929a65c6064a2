/*
 * Builds a Module, turning a null connector type into 0 so it can be unboxed to the int field.
 */
package org.zalranix.npc.configurator.data.project.service.ems;

public class ModuleFactory {

	/**
	 * Приборы добавляются в модуль через {@link DeviceFactory}
	 */
	public static Module create(String localName, String description, Long typeId, Integer connectorType, String xmlFileName) {
		return new Module(localName, description, typeId, connectorType != null ? connectorType : 0, xmlFileName);
	}
}
