package org.zalranix.npc.configurator.gui.projectpane.listeners;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.gui.projectpane.NPCProjectPane;

/**
 * Сообщает о выборе элементов в дереве проекта (событие от имени панели проекта)
 */
public class ProjectTreeSelectionListener implements TreeSelectionListener {

	private final NPCProjectPane projectPane;

	public ProjectTreeSelectionListener(NPCProjectPane projectPane) {
		this.projectPane = projectPane;
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		List<Object> selected = new ArrayList<Object>();
		TreePath[] paths = projectPane.getProjectTree().getSelectionPaths();
		if (paths != null) {
			for (TreePath path : paths) {
				Object node = path.getLastPathComponent();
				if (node instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode) node).getUserObject() != null) {
					selected.add(((DefaultMutableTreeNode) node).getUserObject());
				}
			}
		}
		ConfiguratorEventManager.getInstance().registerEvent(ConfiguratorEventType.PROJECT_ELEMENT_SELECTION_CHANGED, projectPane, selected);
	}
}
