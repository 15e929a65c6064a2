package org.zalranix.npc.configurator.data.project;

public class VisualComponentFactory {

	/**
	 * Создает визуальный компонент для размещения на вкладке; на вкладку он
	 * добавляется отдельно ({@link VisualTab#addVisualComponent(VisualComponent)})
	 */
	public static VisualComponent create(VisualTab visualTab, ProjectComponent projectComponent) {
		// A null tab or project component throws IllegalArgumentException before anything is
		// created.
		if (visualTab == null) {
			throw new IllegalArgumentException("VisualTab is null");
		}
		if (projectComponent == null) {
			throw new IllegalArgumentException("ProjectComponent is null");
		}
		return new VisualComponent(projectComponent);
	}
}
