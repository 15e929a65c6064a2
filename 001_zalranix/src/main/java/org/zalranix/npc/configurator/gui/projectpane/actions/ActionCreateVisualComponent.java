/*
 * Gathers the project components among the selected tree elements and passes them as one array to
 * the linker pane, which creates their visual components. A non-null result is announced as a
 * single VISUAL_COMPONENT_CREATED event, with the array wrapped as a fixed-size list.
 */
package org.zalranix.npc.configurator.gui.projectpane.actions;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JTree;

import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.VisualComponent;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.gui.NPCLinkerTabbedPane;

/**
 * Размещение выбранных в дереве компонентов на вкладках схемы (вкладки выбираются в диалоге)
 */
public class ActionCreateVisualComponent extends AbstractAction {
	private static final long serialVersionUID = -1893442853722683618L;

	private final JTree projectTree;

	private final NPCLinkerTabbedPane linkerPane;

	public ActionCreateVisualComponent(String name, String shortDescription, Icon icon, JTree projectTree, NPCLinkerTabbedPane linkerPane) {
		super(name, icon);
		putValue(SHORT_DESCRIPTION, shortDescription);
		this.projectTree = projectTree;
		this.linkerPane = linkerPane;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		List<ProjectComponent> projectComponents = new ArrayList<ProjectComponent>();
		// Only ProjectComponent objects are kept; any other selected object is dropped.
		for (Object element : ActionEditProjectElement.getSelectedElements(projectTree)) {
			if (element instanceof ProjectComponent) {
				projectComponents.add((ProjectComponent) element);
			}
		}
		// Nothing happens without a selected component or when the linker pane has no tabs to
		// place them on.
		if (projectComponents.isEmpty() || linkerPane.getTabCount() == 0) {
			return;
		}
		VisualComponent[] created = linkerPane.createVisualComponent(projectComponents.toArray(new ProjectComponent[0]));
		// A null array from the linker pane ends the action without an event.
		if (created != null) {
			ConfiguratorEventManager.getInstance().registerEvent(ConfiguratorEventType.VISUAL_COMPONENT_CREATED, this, Arrays.asList(created));
		}
	}
}
