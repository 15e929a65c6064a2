/*
 * Builds a new tree model on each getTreeModel call from the project's current controllers, using
 * the flat and visual switches set beforehand. Subclasses only say which group names a component
 * belongs to. This class filters and sorts components, buckets them by name in alphabetical order,
 * and creates group nodes holding component leaves. It then appends expansion modules with their
 * devices.
 */
package org.zalranix.npc.configurator.gui.projectpane.groupingpolicies;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.InstanceComponent;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceDevice;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceModule;
import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;
import org.zalranix.npc.configurator.gui.groupingpolicies.TreeGroupingPolicy;
import org.zalranix.npc.configurator.gui.groupingpolicies.TreeNodeStringObject;

/**
 * Построение дерева проекта: проект - контроллеры - компоненты (по группам стратегии) и модули
 * расширения с приборами. В плоском виде компоненты всех контроллеров собраны под проектом,
 * а узел группы определяется контроллерами ее компонентов. Визуальный вид оставляет только
 * компоненты, размещенные на вкладках схемы.
 */
public abstract class ProjectTreeGroupingPolicy implements TreeGroupingPolicy {

	protected final Project project;

	/**
	 * Both switches start false, meaning one subtree per controller with all components shown; a
	 * change shows only in the next model built.
	 */
	private boolean flatView;

	private boolean visualView;

	public ProjectTreeGroupingPolicy(Project project) {
		this.project = project;
	}

	public void setFlatView(boolean flatView) {
		this.flatView = flatView;
	}

	public void setVisualView(boolean visualView) {
		this.visualView = visualView;
	}

	/**
	 * Группы, в которых показывается компонент; null - компонент показывается без группы
	 */
	protected abstract Collection<String> getGroups(InstanceComponent instanceComponent);

	@Override
	public TreeModel getTreeModel() {
		SelectableTreeNode root = new SelectableTreeNode(project);
		// A copy is sorted so the project's own list keeps its order.
		List<Instance> instances = new ArrayList<Instance>(project.getInstances());
		Collections.sort(instances);
		// null means no filter; with the visual view on, only components and devices in this set
		// are kept.
		Set<ProjectComponent> visualized = visualView ? project.getVisualizedComponents() : null;
		// Flat view merges the components of all controllers before grouping, so one group node
		// may hold components of several controllers. Modules are still added per controller,
		// directly under the root and after all groups.
		if (flatView) {
			List<InstanceComponent> components = new ArrayList<InstanceComponent>();
			for (Instance instance : instances) {
				components.addAll(instance.getInstanceComponents().values());
			}
			addComponents(root, components, visualized);
			for (Instance instance : instances) {
				addModules(root, instance, visualized);
			}
		} else {
			for (Instance instance : instances) {
				SelectableTreeNode instanceNode = new SelectableTreeNode(instance);
				root.add(instanceNode);
				addComponents(instanceNode, instance.getInstanceComponents().values(), visualized);
				addModules(instanceNode, instance, visualized);
			}
		}
		return new DefaultTreeModel(root);
	}

	private void addComponents(SelectableTreeNode parent, Collection<InstanceComponent> instanceComponents, Set<ProjectComponent> visualized) {
		List<InstanceComponent> components = new ArrayList<InstanceComponent>();
		for (InstanceComponent instanceComponent : instanceComponents) {
			if (visualized == null || visualized.contains(instanceComponent)) {
				components.add(instanceComponent);
			}
		}
		// Sorting before bucketing keeps each group's list in component order, because components
		// are appended in that order.
		Collections.sort(components);
		// группа -> компоненты группы
		Map<String, List<InstanceComponent>> groups = new TreeMap<String, List<InstanceComponent>>();
		for (InstanceComponent instanceComponent : components) {
			Collection<String> componentGroups = getGroups(instanceComponent);
			// A null collection places the component straight under the parent, ahead of every
			// group node, since group nodes are added after this loop. An empty collection, by
			// contrast, shows the component nowhere.
			if (componentGroups == null) {
				parent.add(new SelectableTreeNode(instanceComponent, SelectableTreeNode.NOT_SELECTED, false));
				continue;
			}
			// A component whose groups are "A" and "B" is added to both lists and gets two leaves.
			for (String group : componentGroups) {
				List<InstanceComponent> groupComponents = groups.get(group);
				if (groupComponents == null) {
					groupComponents = new ArrayList<InstanceComponent>();
					groups.put(group, groupComponents);
				}
				groupComponents.add(instanceComponent);
			}
		}
		// TreeMap iterates group names in ascending String order, so group nodes come out
		// alphabetical and case-sensitive.
		for (Map.Entry<String, List<InstanceComponent>> group : groups.entrySet()) {
			Object determinant = group.getKey();
			// In flat view the determinant becomes the set of controllers owning the group's
			// components, e.g. a two-element set when the group spans two controllers; otherwise
			// it stays the group name.
			if (flatView) {
				Set<Instance> groupInstances = new HashSet<Instance>();
				for (InstanceComponent instanceComponent : group.getValue()) {
					groupInstances.add(instanceComponent.getInstance());
				}
				determinant = groupInstances;
			}
			SelectableTreeNode groupNode = new SelectableTreeNode(new TreeNodeStringObject(group.getKey(), determinant));
			parent.add(groupNode);
			for (InstanceComponent instanceComponent : group.getValue()) {
				groupNode.add(new SelectableTreeNode(instanceComponent, SelectableTreeNode.NOT_SELECTED, false));
			}
		}
	}

	private void addModules(SelectableTreeNode parent, Instance instance, Set<ProjectComponent> visualized) {
		for (InstanceModule instanceModule : instance.getInstanceModules()) {
			List<InstanceDevice> devices = new ArrayList<InstanceDevice>();
			for (InstanceDevice instanceDevice : instanceModule.getInstanceDevices().values()) {
				if (visualized == null || visualized.contains(instanceDevice)) {
					devices.add(instanceDevice);
				}
			}
			// With the visual filter on, a module with no kept device is left out; without the
			// filter every module is shown, even one with no devices.
			if (visualized != null && devices.isEmpty()) {
				continue;
			}
			Collections.sort(devices);
			SelectableTreeNode moduleNode = new SelectableTreeNode(instanceModule);
			parent.add(moduleNode);
			for (InstanceDevice instanceDevice : devices) {
				moduleNode.add(new SelectableTreeNode(instanceDevice, SelectableTreeNode.NOT_SELECTED, false));
			}
		}
	}
}
