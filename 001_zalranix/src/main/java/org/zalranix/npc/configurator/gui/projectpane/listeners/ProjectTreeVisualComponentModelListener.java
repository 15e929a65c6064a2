package org.zalranix.npc.configurator.gui.projectpane.listeners;

import java.util.Collections;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.VisualComponent;
import org.zalranix.npc.configurator.data.project.VisualTab;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;
import org.zalranix.npc.configurator.gui.NPCLinkerTabbedPane;
import org.zalranix.npc.configurator.gui.NPCVisualComponentGUI;

/**
 * Флажок компонента в дереве проекта размещает компонент на выбранной вкладке схемы
 * или убирает его с нее
 */
public class ProjectTreeVisualComponentModelListener implements TreeModelListener {

	private final NPCLinkerTabbedPane linkerPane;

	public ProjectTreeVisualComponentModelListener(NPCLinkerTabbedPane linkerPane) {
		this.linkerPane = linkerPane;
	}

	@Override
	public void treeNodesChanged(TreeModelEvent e) {
		int selectedIndex = linkerPane.getSelectedIndex();
		if (selectedIndex < 0) {
			return;
		}
		String tabName = linkerPane.getRealTitleAt(selectedIndex);
		VisualTab visualTab = linkerPane.getVisualTabOfTabName(tabName);
		Object[] changedNodes = (e.getChildren() != null) ? e.getChildren() : new Object[] { e.getTreePath().getLastPathComponent() };
		for (Object changedNode : changedNodes) {
			if (!(changedNode instanceof SelectableTreeNode) || !(((SelectableTreeNode) changedNode).getUserObject() instanceof ProjectComponent)) {
				continue;
			}
			SelectableTreeNode node = (SelectableTreeNode) changedNode;
			ProjectComponent projectComponent = (ProjectComponent) node.getUserObject();
			boolean onTab = visualTab.getProjectComponents().contains(projectComponent);
			ConfiguratorEventManager eventManager = ConfiguratorEventManager.getInstance();
			if (SelectableTreeNode.SELECTED.equals(node.getState()) && !onTab) {
				VisualComponent[] created = linkerPane.createVisualComponent(new String[] { tabName }, projectComponent);
				if (created != null) {
					eventManager.registerEvent(ConfiguratorEventType.VISUAL_COMPONENT_CREATED, this, Collections.singleton(projectComponent));
				}
			} else if (SelectableTreeNode.NOT_SELECTED.equals(node.getState()) && onTab) {
				visualTab.removeVisualComponentByProjectComponent(projectComponent);
				for (NPCVisualComponentGUI visualComponentGUI : linkerPane.getVisualTabGUI(selectedIndex).getVisualComponents()) {
					if (projectComponent.equals(visualComponentGUI.getVisualComponent().getProjectComponent())) {
						linkerPane.removeVisualComponentOnTab(visualComponentGUI, tabName);
					}
				}
				eventManager.registerEvent(ConfiguratorEventType.VISUAL_COMPONENT_REMOVED, this, Collections.singleton(projectComponent));
			}
		}
	}

	@Override
	public void treeNodesInserted(TreeModelEvent e) {
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent e) {
	}

	@Override
	public void treeStructureChanged(TreeModelEvent e) {
	}
}
