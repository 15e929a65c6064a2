/*
 * Creates project components from class components chosen in the class tree, opening one
 * NPCProjectComponentEditor per distinct class. The tree paths come from the selection or, when
 * this action belongs to the node being edited, from the editing path. collectClassComponents
 * expands each path into classes, descending through group nodes and keeping only marked children.
 * Components the editors produce are broadcast together in a single PROJECT_COMPONENT_CREATED
 * event with this action as source.
 */
package org.zalranix.npc.configurator.gui.configuratorpane.actions;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.gui.editor.NPCProjectComponentEditor;
import org.zalranix.npc.configurator.resources.ResourceManager;

/**
 * Создание компонентов проекта по классам компонентов, выбранным в дереве классов.
 * Для узла-группы компоненты создаются по всем отмеченным классам группы.
 */
public class ActionCreateInstanceComponent extends AbstractAction {
	private static final long serialVersionUID = -2304018913516930364L;

	private final Window owner;

	private final Project project;

	private final JTree configuratorTree;

	/** true - действие кнопки редактируемого узла, false - выделенных узлов */
	private final boolean editingNode;

	public ActionCreateInstanceComponent(Window owner, Project project, JTree configuratorTree, boolean editingNode) {
		this(null, "Создать компонент", ResourceManager.getImageIconResource(ResourceManager.PATH_IMAGE_NEW_24), owner, project, configuratorTree, editingNode);
	}

	public ActionCreateInstanceComponent(String name, String shortDescription, Icon icon, Window owner, Project project, JTree configuratorTree, boolean editingNode) {
		super(name, icon);
		putValue(SHORT_DESCRIPTION, shortDescription);
		this.owner = owner;
		this.project = project;
		this.configuratorTree = configuratorTree;
		this.editingNode = editingNode;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// With no project the action does nothing, without any message.
		if (project == null) {
			return;
		}
		// An empty instance list stops the action with a warning before any editor is opened.
		if (project.getInstances().isEmpty()) {
			JOptionPane.showMessageDialog(owner, "В проекте нет контроллеров. Сначала создайте контроллер.", "Создание компонента", JOptionPane.WARNING_MESSAGE);
			return;
		}
		TreePath[] paths = configuratorTree.getSelectionPaths();
		// The editing path wins over the selection only for the editing-node variant, and only
		// while a node is actually being edited.
		if (editingNode && configuratorTree.getEditingPath() != null) {
			paths = new TreePath[] { configuratorTree.getEditingPath() };
		}
		if (paths == null) {
			return;
		}
		// The LinkedHashSet drops a class reached through several paths, for example both directly
		// and via its group, and keeps first-seen order for the editors.
		Set<ClassComponent> classComponents = new LinkedHashSet<ClassComponent>();
		for (TreePath path : paths) {
			collectClassComponents((DefaultMutableTreeNode) path.getLastPathComponent(), classComponents);
		}
		// The editor takes a JFrame, so any other window type is passed as null.
		JFrame frame = (owner instanceof JFrame) ? (JFrame) owner : null;
		List<ProjectComponent> created = new ArrayList<ProjectComponent>();
		for (ClassComponent classComponent : classComponents) {
			NPCProjectComponentEditor editor = new NPCProjectComponentEditor(frame, true, project);
			ProjectComponent projectComponent = editor.createComponent(classComponent);
			editor.dispose();
			// A null result is skipped and the loop goes on with the next class.
			if (projectComponent != null) {
				created.add(projectComponent);
			}
		}
		// No event is sent when no component was created.
		if (!created.isEmpty()) {
			ConfiguratorEventManager.getInstance().registerEvent(ConfiguratorEventType.PROJECT_COMPONENT_CREATED, this, created);
		}
	}

	/**
	 * Класс узла или отмеченные классы под узлом-группой
	 */
	private void collectClassComponents(DefaultMutableTreeNode node, Collection<ClassComponent> classComponents) {
		// A class node ends the recursion; the node passed in from a path is collected even if it
		// is not marked itself.
		if (node.getUserObject() instanceof ClassComponent) {
			classComponents.add((ClassComponent) node.getUserObject());
			return;
		}
		for (Enumeration<?> children = node.children(); children.hasMoreElements();) {
			Object child = children.nextElement();
			// Children that are not SelectableTreeNode are always descended into;
			// SelectableTreeNode children only when isInSelectedState is true.
			if (!(child instanceof SelectableTreeNode) || ((SelectableTreeNode) child).isInSelectedState()) {
				collectClassComponents((DefaultMutableTreeNode) child, classComponents);
			}
		}
	}
}
