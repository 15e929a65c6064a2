package org.zalranix.npc.configurator.gui.projectpane.groupingpolicies;

import java.util.Collection;

import org.zalranix.npc.configurator.data.project.InstanceComponent;
import org.zalranix.npc.configurator.data.project.Project;

/**
 * Дерево проекта без группировки компонентов
 */
public class SimpleProjectTreeGroupingPolicy extends ProjectTreeGroupingPolicy {

	public SimpleProjectTreeGroupingPolicy(Project project) {
		super(project);
	}

	@Override
	protected Collection<String> getGroups(InstanceComponent instanceComponent) {
		return null;
	}
}
