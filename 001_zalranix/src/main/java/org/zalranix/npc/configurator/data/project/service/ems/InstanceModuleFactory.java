/*
 * Builds an InstanceModule after rejecting a null module type. It does not attach the result to
 * any controller instance, so the caller must add it separately.
 */
package org.zalranix.npc.configurator.data.project.service.ems;

public class InstanceModuleFactory {

	/**
	 * Модуль добавляется в контроллер отдельно ({@link org.zalranix.npc.configurator.data.project.Instance#addInstanceModule})
	 */
	public static InstanceModule create(Module module, String localName, String description, String address, boolean inquired) {
		if (module == null) {
			throw new IllegalArgumentException("Module is null");
		}
		return new InstanceModule(module, localName, description, address, inquired);
	}
}
