/*
 * Shows the configurator's class components in a tree of group nodes, class-name nodes and version
 * leaves, and lets the user register, edit and remove classes from a toolbar. updateModel builds
 * the tree from configurator.getClassComponents(). Each action opens an editor, changes the
 * configurator, calls updateModel, then registers a configurator event with this pane as source.
 * The pane listens for created, removed and properties-modified class events and rebuilds only for
 * events from other sources, since its own actions have already rebuilt. Selection changes are
 * broadcast as CONFIGURATOR_ELEMENT_SELECTION_CHANGED with the selected classes.
 */
package org.zalranix.npc.configurator.gui.configuratorpane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEvent;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventListener;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;
import org.zalranix.npc.configurator.gui.common.listeners.TreeMouseListener;
import org.zalranix.npc.configurator.gui.configuratorpane.groupingpolicies.TreeNodeClassComponentContainerObject;
import org.zalranix.npc.configurator.gui.configuratorpane.groupingpolicies.TreeNodeClassComponentTypeContainerObject;
import org.zalranix.npc.configurator.gui.editor.NPCClassComponentEditor;
import org.zalranix.npc.configurator.gui.editor.tree.editor.ConfiguratorTreeCellEditor;
import org.zalranix.npc.configurator.gui.editor.tree.renderer.ConfiguratorTreeCellRenderer;
import org.zalranix.npc.configurator.launch.ConfiguratorMainFrame;
import org.zalranix.npc.configurator.resources.ResourceManager;
import org.zalranix.util.TreeHelper;

/**
 * Панель классов компонентов: классы открытого проекта (без проекта - каталог конфигуратора),
 * сгруппированные по группам (библиотекам) и версиям. Здесь классы регистрируются, изменяются
 * и удаляются, а по отмеченным классам создаются компоненты проекта.
 */
public class NPCConfiguratorPane extends JPanel implements ConfiguratorEventListener, TreeSelectionListener {
	private static final long serialVersionUID = 4470718622860011744L;

	/** Группа классов, для которых группа не задана */
	private static final String NO_GROUP = "Без группы";

	private final ConfiguratorMainFrame owner;

	private final Configurator configurator;

	private final Project project;

	private final JTree configuratorTree;

	public NPCConfiguratorPane(ConfiguratorMainFrame owner, Configurator configurator) {
		this.owner = owner;
		this.project = owner.getProject();
		// при открытом проекте показываются классы проекта
		this.configurator = (project != null) ? project.getConfigurator() : configurator;

		// Placeholder root; updateModel replaces the whole model at the end of the constructor.
		configuratorTree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode("")));
		configuratorTree.setRootVisible(false);
		configuratorTree.setShowsRootHandles(true);
		// Several classes can be selected at once, which the remove action and the selection
		// broadcast rely on.
		configuratorTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		// The renderer wraps this separate editor instance, not the one installed as the tree's
		// cell editor below.
		ConfiguratorTreeCellEditor rendererEditor = new ConfiguratorTreeCellEditor(project, configuratorTree, new DefaultTreeCellRenderer());
		configuratorTree.setEditable(true);
		configuratorTree.setCellEditor(new ConfiguratorTreeCellEditor(project, configuratorTree, new DefaultTreeCellRenderer()));
		configuratorTree.setCellRenderer(new ConfiguratorTreeCellRenderer(rendererEditor));
		configuratorTree.addTreeSelectionListener(this);
		// Trees are not registered with the tooltip manager by default, so renderer tooltips would
		// not appear without this.
		ToolTipManager.sharedInstance().registerComponent(configuratorTree);

		Action editAction = new ActionEditClassComponent();
		// The same action instance serves both the double click and the toolbar button.
		configuratorTree.addMouseListener(new TreeMouseListener(configuratorTree, editAction));

		JToolBar toolBar = new JToolBar();
		toolBar.setOpaque(false);
		toolBar.setRollover(true);
		toolBar.setFloatable(false);
		toolBar.add(new JButton(new ActionRegisterClassComponent()));
		toolBar.add(new JButton(new ActionRemoveClassComponent()));
		toolBar.add(new JButton(editAction));

		setLayout(new BorderLayout(5, 5));
		add(toolBar, BorderLayout.NORTH);
		add(new JScrollPane(configuratorTree), BorderLayout.CENTER);

		ConfiguratorEventManager eventManager = ConfiguratorEventManager.getInstance();
		eventManager.addConfiguratorEventListener(ConfiguratorEventType.CLASS_COMPONENT_CREATED, this);
		eventManager.addConfiguratorEventListener(ConfiguratorEventType.CLASS_COMPONENT_REMOVED, this);
		eventManager.addConfiguratorEventListener(ConfiguratorEventType.CLASS_COMPONENT_PROPERTIES_MODIFIED, this);
		// Builds the first model only after the renderer, editor and listeners are in place.
		updateModel();
	}

	public JTree getConfiguratorTree() {
		return configuratorTree;
	}

	/**
	 * Перестраивает дерево классов, сохраняя раскрытые и выделенные узлы
	 */
	public void updateModel() {
		// Expanded and selected elements are captured from the old model before setModel discards
		// it, then restored below.
		List<Object> expanded = TreeHelper.computeExpandedTreeElements(configuratorTree);
		List<Object> selected = TreeHelper.computeSelectedTreeElements(configuratorTree);
		// группа -> имя класса -> версии
		Map<String, Map<String, List<ClassComponent>>> groups = new TreeMap<String, Map<String, List<ClassComponent>>>();
		for (ClassComponent classComponent : configurator.getClassComponents()) {
			List<String> classGroups = classComponent.getGroups();
			if (classGroups == null || classGroups.isEmpty()) {
				// Classes with null or empty groups all fall into the NO_GROUP node.
				classGroups = Collections.singletonList(NO_GROUP);
			}
			// A class with several groups is added under each of them, so the same ClassComponent
			// object can appear as a leaf in several branches; for example, groups [A, B] give
			// leaves under both A and B.
			for (String group : classGroups) {
				Map<String, List<ClassComponent>> types = groups.get(group);
				if (types == null) {
					types = new TreeMap<String, List<ClassComponent>>();
					groups.put(group, types);
				}
				// Versions are collected by local name, so classes sharing a name within one group
				// become leaves of one type node.
				List<ClassComponent> versions = types.get(classComponent.getLocalName());
				if (versions == null) {
					versions = new ArrayList<ClassComponent>();
					types.put(classComponent.getLocalName(), versions);
				}
				versions.add(classComponent);
			}
		}
		SelectableTreeNode root = new SelectableTreeNode("Классы компонентов");
		for (Map.Entry<String, Map<String, List<ClassComponent>>> group : groups.entrySet()) {
			SelectableTreeNode groupNode = new SelectableTreeNode(new TreeNodeClassComponentContainerObject(group.getKey()));
			root.add(groupNode);
			for (Map.Entry<String, List<ClassComponent>> type : group.getValue().entrySet()) {
				SelectableTreeNode typeNode = new SelectableTreeNode(new TreeNodeClassComponentTypeContainerObject(type.getKey()));
				groupNode.add(typeNode);
				// Sorts the list held in the map in place, using ClassComponent's natural order.
				Collections.sort(type.getValue());
				for (ClassComponent classComponent : type.getValue()) {
					typeNode.add(new SelectableTreeNode(classComponent, false));
				}
			}
		}
		configuratorTree.setModel(new DefaultTreeModel(root));
		// An empty expanded list, as on the first build, triggers a default expansion before the
		// saved state is restored.
		if (expanded.isEmpty()) {
			TreeHelper.expandAll(configuratorTree, true, 1);
		}
		TreeHelper.restoreTreeState(configuratorTree, expanded, selected, false);
	}

	/**
	 * Выбранные классы показываются в окне свойств
	 */
	@Override
	public void valueChanged(TreeSelectionEvent e) {
		// Runs on every selection change; group and type nodes are filtered out, so the event can
		// carry an empty list.
		ConfiguratorEventManager.getInstance().registerEvent(ConfiguratorEventType.CONFIGURATOR_ELEMENT_SELECTION_CHANGED, this,
				getSelectedClassComponents());
	}

	private List<ClassComponent> getSelectedClassComponents() {
		List<ClassComponent> classComponents = new ArrayList<ClassComponent>();
		// getSelectionPaths returns null, not an empty array, when nothing is selected.
		TreePath[] paths = configuratorTree.getSelectionPaths();
		if (paths != null) {
			for (TreePath path : paths) {
				// Only leaves carry a ClassComponent; the same class selected under two groups is
				// added twice.
				Object userObject = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
				if (userObject instanceof ClassComponent) {
					classComponents.add((ClassComponent) userObject);
				}
			}
		}
		return classComponents;
	}

	@Override
	public void eventPerformed(ConfiguratorEvent event) {
		// Own events are skipped because each action already rebuilds with updateModel before
		// registering its event.
		if (event.getSource() != this) {
			updateModel();
		}
	}

	/**
	 * Регистрация класса компонента из xml-файла
	 */
	private class ActionRegisterClassComponent extends AbstractAction {
		private static final long serialVersionUID = 1L;

		private ActionRegisterClassComponent() {
			super(null, ResourceManager.getImageIconResource(ResourceManager.PATH_IMAGE_NEW_32));
			putValue(SHORT_DESCRIPTION, "Зарегистрировать класс компонента");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			NPCClassComponentEditor editor = new NPCClassComponentEditor(owner, "Регистрация класса компонента", configurator, project);
			// A null result means the editor produced no class, and nothing is added or broadcast.
			ClassComponent classComponent = editor.createClassComponent();
			editor.dispose();
			if (classComponent != null) {
				// The class is added before updateModel so the rebuilt tree contains it, and the
				// event comes last so other listeners see the new state.
				configurator.addClassComponent(classComponent);
				updateModel();
				ConfiguratorEventManager.getInstance().registerEvent(ConfiguratorEventType.CLASS_COMPONENT_CREATED, NPCConfiguratorPane.this,
						Collections.singleton(classComponent));
			}
		}
	}

	/**
	 * Изменение выбранного класса компонента
	 */
	private class ActionEditClassComponent extends AbstractAction {
		private static final long serialVersionUID = 1L;

		private ActionEditClassComponent() {
			super(null, ResourceManager.getImageIconResource(ResourceManager.PATH_IMAGE_PROPERTIES_32));
			putValue(SHORT_DESCRIPTION, "Свойства класса компонента");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			List<ClassComponent> selected = getSelectedClassComponents();
			// Zero or several selected classes make the action do nothing, without any message.
			if (selected.size() != 1) {
				return;
			}
			NPCClassComponentEditor editor = new NPCClassComponentEditor(owner, "Свойства класса компонента", configurator, project);
			ClassComponent classComponent = editor.editComponent(selected.get(0));
			editor.dispose();
			if (classComponent != null) {
				// The edited class is not re-added to the configurator; only the tree is rebuilt
				// and the change broadcast.
				updateModel();
				ConfiguratorEventManager.getInstance().registerEvent(ConfiguratorEventType.CLASS_COMPONENT_PROPERTIES_MODIFIED, NPCConfiguratorPane.this,
						Collections.singleton(classComponent));
			}
		}
	}

	/**
	 * Удаление выбранных классов вместе с их компонентами в проекте
	 */
	private class ActionRemoveClassComponent extends AbstractAction {
		private static final long serialVersionUID = 1L;

		private ActionRemoveClassComponent() {
			super(null, ResourceManager.getImageIconResource(ResourceManager.PATH_IMAGE_TRASH_FULL_32));
			putValue(SHORT_DESCRIPTION, "Удалить класс компонента");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			Collection<ClassComponent> selected = getSelectedClassComponents();
			// With no class leaves selected, no confirmation is shown.
			if (selected.isEmpty()) {
				return;
			}
			int answer = JOptionPane.showConfirmDialog(owner, "Удалить выбранные классы компонентов?\nКомпоненты проекта этих классов также будут удалены.",
					"Удаление классов компонентов", JOptionPane.YES_NO_OPTION);
			// Any answer other than yes, including closing the dialog, cancels the removal.
			if (answer != JOptionPane.YES_OPTION) {
				return;
			}
			for (ClassComponent classComponent : selected) {
				configurator.delClassComponent(classComponent);
			}
			updateModel();
			// The event carries the same collection that was removed, so listeners learn which
			// classes went.
			ConfiguratorEventManager.getInstance().registerEvent(ConfiguratorEventType.CLASS_COMPONENT_REMOVED, NPCConfiguratorPane.this, selected);
		}
	}
}
