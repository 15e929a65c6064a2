/*
 * For each selected tree element that is an instance component, opens a component editor bound to
 * that component's controller and asks it to create a component of the same class, collecting
 * every non-null result. One PROJECT_COMPONENT_CREATED event carrying the whole list follows, so
 * selecting three components and creating two yields one event with two entries.
 */
package org.zalranix.npc.configurator.gui.projectpane.actions;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JTree;

import org.zalranix.npc.configurator.data.project.InstanceComponent;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.gui.editor.NPCProjectComponentEditor;

/**
 * Создание компонента того же класса и на том же контроллере, что и выбранный в дереве компонент
 */
public class ActionCreateSisterInstanceComponent extends AbstractAction {
	private static final long serialVersionUID = 3153322104211620337L;

	private final Window owner;

	private final JTree projectTree;

	private final Project project;

	public ActionCreateSisterInstanceComponent(String name, String shortDescription, Icon icon, Window owner, JTree projectTree, Project project) {
		super(name, icon);
		putValue(SHORT_DESCRIPTION, shortDescription);
		this.owner = owner;
		this.projectTree = projectTree;
		this.project = project;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		List<ProjectComponent> created = new ArrayList<ProjectComponent>();
		// Any other selected object, such as a controller or a group, is skipped.
		for (Object element : ActionEditProjectElement.getSelectedElements(projectTree)) {
			if (element instanceof InstanceComponent) {
				InstanceComponent sister = (InstanceComponent) element;
				// The editor takes a JFrame, so an owner of another window type is passed as null.
				NPCProjectComponentEditor editor = new NPCProjectComponentEditor((owner instanceof JFrame) ? (JFrame) owner : null, true, sister.getInstance(), project);
				ProjectComponent projectComponent = editor.createComponent(sister.getClassComponent());
				editor.dispose();
				if (projectComponent != null) {
					created.add(projectComponent);
				}
			}
		}
		// No event is sent when nothing was created, for example when every editor returned null.
		if (!created.isEmpty()) {
			ConfiguratorEventManager.getInstance().registerEvent(ConfiguratorEventType.PROJECT_COMPONENT_CREATED, this, created);
		}
	}
}
