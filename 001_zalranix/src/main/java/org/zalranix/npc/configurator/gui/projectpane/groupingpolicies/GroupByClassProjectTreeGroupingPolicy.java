/*
 * Puts each component into exactly one group named after the local name of its component class, so
 * all components of one class share one group node.
 */
package org.zalranix.npc.configurator.gui.projectpane.groupingpolicies;

import java.util.Collection;
import java.util.Collections;

import org.zalranix.npc.configurator.data.project.InstanceComponent;
import org.zalranix.npc.configurator.data.project.Project;

/**
 * Дерево проекта с группировкой компонентов по классу компонента
 */
public class GroupByClassProjectTreeGroupingPolicy extends ProjectTreeGroupingPolicy {

	public GroupByClassProjectTreeGroupingPolicy(Project project) {
		super(project);
	}

	@Override
	protected Collection<String> getGroups(InstanceComponent instanceComponent) {
		return Collections.singleton(instanceComponent.getClassComponent().getLocalName());
	}
}
