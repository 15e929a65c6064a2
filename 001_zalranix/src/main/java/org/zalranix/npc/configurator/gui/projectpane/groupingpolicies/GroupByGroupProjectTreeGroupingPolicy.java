/*
 * Puts a component under every group listed by its component class, so one component can appear
 * under several group nodes. A class with a null or empty group list lands in a single fixed group
 * label instead.
 */
package org.zalranix.npc.configurator.gui.projectpane.groupingpolicies;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.zalranix.npc.configurator.data.project.InstanceComponent;
import org.zalranix.npc.configurator.data.project.Project;

/**
 * Дерево проекта с группировкой компонентов по группам (библиотекам) их классов
 */
public class GroupByGroupProjectTreeGroupingPolicy extends ProjectTreeGroupingPolicy {

	public GroupByGroupProjectTreeGroupingPolicy(Project project) {
		super(project);
	}

	@Override
	protected Collection<String> getGroups(InstanceComponent instanceComponent) {
		List<String> groups = instanceComponent.getClassComponent().getGroups();
		return (groups == null || groups.isEmpty()) ? Collections.singleton("Без группы") : groups;
	}
}
