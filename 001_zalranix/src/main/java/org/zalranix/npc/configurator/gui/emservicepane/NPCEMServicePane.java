package org.zalranix.npc.configurator.gui.emservicepane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.service.ems.Module;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEvent;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventListener;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;
import org.zalranix.npc.configurator.gui.editor.NPCDialogModuleListEditor;
import org.zalranix.npc.configurator.gui.editor.tree.editor.EMServiceTreeCellEditor;
import org.zalranix.npc.configurator.gui.editor.tree.renderer.EMServiceTreeCellRenderer;
import org.zalranix.npc.configurator.gui.emservicepane.groupingpolicies.TreeNodeModuleContainerObject;
import org.zalranix.npc.configurator.launch.ConfiguratorMainFrame;
import org.zalranix.npc.configurator.resources.ResourceManager;
import org.zalranix.util.TreeHelper;

/**
 * Панель модулей расширения: зарегистрированные модули открытого проекта (без проекта - каталог
 * конфигуратора). Отмеченные модули устанавливаются на контроллеры проекта.
 */
public class NPCEMServicePane extends JPanel implements ConfiguratorEventListener, TreeSelectionListener {
	private static final long serialVersionUID = -1963125785322981532L;

	private final ConfiguratorMainFrame owner;

	private final Configurator configurator;

	private final JTree emserviceTree;

	public NPCEMServicePane(ConfiguratorMainFrame owner, Configurator configurator) {
		this.owner = owner;
		Project project = owner.getProject();
		this.configurator = (project != null) ? project.getConfigurator() : configurator;

		emserviceTree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode("")));
		emserviceTree.setShowsRootHandles(true);
		emserviceTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		EMServiceTreeCellEditor rendererEditor = new EMServiceTreeCellEditor(project, emserviceTree, new DefaultTreeCellRenderer());
		emserviceTree.setEditable(true);
		emserviceTree.setCellEditor(new EMServiceTreeCellEditor(project, emserviceTree, new DefaultTreeCellRenderer()));
		emserviceTree.setCellRenderer(new EMServiceTreeCellRenderer(rendererEditor));
		emserviceTree.addTreeSelectionListener(this);

		JToolBar toolBar = new JToolBar();
		toolBar.setOpaque(false);
		toolBar.setRollover(true);
		toolBar.setFloatable(false);
		toolBar.add(new JButton(new AbstractAction(null, ResourceManager.getImageIconResource(ResourceManager.PATH_IMAGE_PROPERTIES_32)) {
			private static final long serialVersionUID = 1L;
			{
				putValue(SHORT_DESCRIPTION, "Список зарегистрированных модулей");
			}

			public void actionPerformed(ActionEvent e) {
				NPCDialogModuleListEditor editor = new NPCDialogModuleListEditor(NPCEMServicePane.this.owner, "Список зарегистрированных модулей", true,
						NPCEMServicePane.this.configurator);
				editor.setVisible(true);
				editor.dispose();
				updateModel();
			}
		}));

		setLayout(new BorderLayout(5, 5));
		add(toolBar, BorderLayout.NORTH);
		add(new JScrollPane(emserviceTree), BorderLayout.CENTER);

		ConfiguratorEventManager eventManager = ConfiguratorEventManager.getInstance();
		eventManager.addConfiguratorEventListener(ConfiguratorEventType.MODULE_CREATED, this);
		eventManager.addConfiguratorEventListener(ConfiguratorEventType.MODULE_REMOVED, this);
		updateModel();
	}

	/**
	 * Перестраивает дерево модулей, сохраняя раскрытые и выделенные узлы
	 */
	public void updateModel() {
		List<Object> expanded = TreeHelper.computeExpandedTreeElements(emserviceTree);
		List<Object> selected = TreeHelper.computeSelectedTreeElements(emserviceTree);
		List<Module> modules = new ArrayList<Module>(configurator.getModules());
		Collections.sort(modules, new Comparator<Module>() {
			public int compare(Module m1, Module m2) {
				return String.valueOf(m1.getLocalName()).compareTo(String.valueOf(m2.getLocalName()));
			}
		});
		SelectableTreeNode root = new SelectableTreeNode(new TreeNodeModuleContainerObject("Модули расширения"));
		for (Module module : modules) {
			root.add(new SelectableTreeNode(module, false));
		}
		emserviceTree.setModel(new DefaultTreeModel(root));
		if (expanded.isEmpty()) {
			expanded.add(root.getUserObject());
		}
		TreeHelper.restoreTreeState(emserviceTree, expanded, selected, false);
	}

	/**
	 * Выбранные модули показываются в окне свойств
	 */
	@Override
	public void valueChanged(TreeSelectionEvent e) {
		List<Module> modules = new ArrayList<Module>();
		TreePath[] paths = emserviceTree.getSelectionPaths();
		if (paths != null) {
			for (TreePath path : paths) {
				Object userObject = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
				if (userObject instanceof Module) {
					modules.add((Module) userObject);
				}
			}
		}
		ConfiguratorEventManager.getInstance().registerEvent(ConfiguratorEventType.EMSERVICE_ELEMENT_SELECTION_CHANGED, this, modules);
	}

	@Override
	public void eventPerformed(ConfiguratorEvent event) {
		updateModel();
	}
}
