/*
 * After one yes/no confirmation, removes the selected controllers, project components and
 * expansion modules from the project model. It then sends up to two events: INSTANCE_REMOVED with
 * the removed controllers, and PROJECT_COMPONENT_REMOVED with the other removed elements.
 */
package org.zalranix.npc.configurator.gui.projectpane.actions;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTree;

import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceModule;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;

/**
 * Удаление выбранных в дереве контроллеров, компонентов и модулей расширения проекта
 * вместе с их связями и визуальными компонентами
 */
public class ActionRemoveProjectElement extends AbstractAction {
	private static final long serialVersionUID = 2768380880590413093L;

	private final Window owner;

	private final JTree projectTree;

	private final Project project;

	public ActionRemoveProjectElement(String name, String shortDescription, Icon icon, Window owner, JTree projectTree, Project project) {
		super(name, icon);
		putValue(SHORT_DESCRIPTION, shortDescription);
		this.owner = owner;
		this.projectTree = projectTree;
		this.project = project;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		List<Object> selected = ActionEditProjectElement.getSelectedElements(projectTree);
		List<Instance> removedInstances = new ArrayList<Instance>();
		List<Object> removedElements = new ArrayList<Object>();
		for (Object element : selected) {
			// Group nodes and other objects are filtered out; if nothing removable remains, no
			// dialog is shown.
			if (element instanceof Instance || element instanceof ProjectComponent || element instanceof InstanceModule) {
				removedElements.add(element);
			}
		}
		// Any answer other than Yes, including closing the dialog, cancels the whole removal.
		if (removedElements.isEmpty()
				|| JOptionPane.showConfirmDialog(owner, "Удалить выбранные элементы проекта?", "Удаление", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		// The loop runs over a copy because controllers are taken out of removedElements inside
		// it.
		for (Object element : new ArrayList<Object>(removedElements)) {
			if (element instanceof Instance) {
				Instance instance = (Instance) element;
				// A controller's components are detached one by one before the controller leaves
				// the project.
				for (ProjectComponent projectComponent : instance.getProjectComponents()) {
					instance.removeProjectComponent(projectComponent);
				}
				project.removeInstance(instance);
				removedInstances.add(instance);
				// Taking the controller out here keeps it out of the component event, so it is
				// reported only once.
				removedElements.remove(instance);
			} else if (element instanceof ProjectComponent) {
				ProjectComponent projectComponent = (ProjectComponent) element;
				projectComponent.getInstance().removeProjectComponent(projectComponent);
			} else {
				// A module is dropped by asking every controller of the project to remove it, so
				// its owner need not be known.
				for (Instance instance : project.getInstances()) {
					instance.removeInstanceModule((InstanceModule) element);
				}
			}
		}
		ConfiguratorEventManager eventManager = ConfiguratorEventManager.getInstance();
		// Each event is sent only for a non-empty list; removing only controllers sends no
		// component event.
		if (!removedInstances.isEmpty()) {
			eventManager.registerEvent(ConfiguratorEventType.INSTANCE_REMOVED, this, removedInstances);
		}
		if (!removedElements.isEmpty()) {
			eventManager.registerEvent(ConfiguratorEventType.PROJECT_COMPONENT_REMOVED, this, removedElements);
		}
	}
}
