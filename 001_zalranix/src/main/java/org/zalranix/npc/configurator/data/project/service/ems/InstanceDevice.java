package org.zalranix.npc.configurator.data.project.service.ems;

import org.zalranix.npc.configurator.data.project.ProjectComponent;

/**
 * Прибор модуля расширения контроллера как компонент проекта
 */
public interface InstanceDevice extends ProjectComponent {

	/**
	 * The device description this instance was created from.
	 */
	Device getDevice();

	InstanceModule getInstanceModule();

	boolean isInstall();

	void setInstall(boolean install);
}
