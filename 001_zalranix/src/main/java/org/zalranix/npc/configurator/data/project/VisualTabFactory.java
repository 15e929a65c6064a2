package org.zalranix.npc.configurator.data.project;

public class VisualTabFactory {

	/**
	 * Создает вкладку; в проект она добавляется отдельно ({@link Project#addVisualTab(VisualTab)})
	 */
	public static VisualTab create(Project project, String localName, int tabPriority) {
		// A null project throws IllegalArgumentException; name and priority are not checked.
		if (project == null) {
			throw new IllegalArgumentException("Project is null");
		}
		return new VisualTab(localName, tabPriority);
	}
}
