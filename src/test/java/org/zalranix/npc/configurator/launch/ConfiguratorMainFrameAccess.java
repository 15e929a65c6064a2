package org.zalranix.npc.configurator.launch;

import org.zalranix.npc.configurator.data.project.Project;

/**
 * Открытие проекта в главном окне из тестов других пакетов, как это делает команда открытия проекта
 */
public class ConfiguratorMainFrameAccess {

	/**
	 * Sits in the frame's package so tests in other packages can call actionOpenProject.
	 */
	public static void openProject(ConfiguratorMainFrame frame, Project project) {
		frame.actionOpenProject(project);
	}
}
