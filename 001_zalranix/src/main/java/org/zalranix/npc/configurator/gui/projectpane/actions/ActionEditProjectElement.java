/*
 * Dispatches on the type of a single selected element. A controller goes to the controller editor
 * and a project component to the component editor. An expansion module goes to the hardware
 * configuration dialog, but only when the owner is the main frame. The package-private helper
 * getSelectedElements turns the tree selection into the user objects of its nodes; the other
 * project pane actions reuse it and filter that list by type.
 */
package org.zalranix.npc.configurator.gui.projectpane.actions;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceModule;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.gui.NPCDialogEMSService;
import org.zalranix.npc.configurator.gui.editor.NPCInstanceEditor;
import org.zalranix.npc.configurator.gui.editor.NPCProjectComponentEditor;
import org.zalranix.npc.configurator.gui.projectpane.NPCProjectPane;
import org.zalranix.npc.configurator.launch.ConfiguratorMainFrame;

/**
 * Редактирование элемента проекта, выбранного в дереве: контроллера, компонента
 * или модуля расширения (в диалоге аппаратной конфигурации).
 */
public class ActionEditProjectElement extends AbstractAction {
	private static final long serialVersionUID = 6006520590911419373L;

	private final Window owner;

	private final JTree projectTree;

	private final Project project;

	public ActionEditProjectElement(String name, String shortDescription, Icon icon, Window owner, JTree projectTree, Project project) {
		super(name, icon);
		putValue(SHORT_DESCRIPTION, shortDescription);
		this.owner = owner;
		this.projectTree = projectTree;
		this.project = project;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		List<Object> selected = getSelectedElements(projectTree);
		// Exactly one element is required: two selected nodes make this a no-op, while nodes
		// without a user object are not counted.
		if (selected.size() != 1) {
			return;
		}
		Object element = selected.get(0);
		if (element instanceof Instance) {
			NPCInstanceEditor editor = new NPCInstanceEditor(owner, true, project);
			Instance instance = editor.editComponent((Instance) element);
			editor.dispose();
			// Only the controller branch sends an event, INSTANCE_PROPERTIES_MODIFIED, and only
			// for a non-null result.
			if (instance != null) {
				ConfiguratorEventManager.getInstance().registerEvent(ConfiguratorEventType.INSTANCE_PROPERTIES_MODIFIED, this, instance);
			}
		} else if (element instanceof ProjectComponent) {
			// This editor needs a JFrame; any other owner window is replaced by null.
			NPCProjectComponentEditor editor = new NPCProjectComponentEditor((owner instanceof JFrame) ? (JFrame) owner : null, true, project);
			editor.editComponent((ProjectComponent) element);
			editor.dispose();
		} else if (element instanceof InstanceModule && owner instanceof ConfiguratorMainFrame) {
			// Walks up the component hierarchy from the tree; the result is null when the tree is
			// not inside a project pane.
			NPCProjectPane projectPane = (NPCProjectPane) SwingUtilities.getAncestorOfClass(NPCProjectPane.class, projectTree);
			NPCDialogEMSService dialog = new NPCDialogEMSService((ConfiguratorMainFrame) owner,
					"Служба \"Аппаратная конфигурация\": Модули расширения", true, project, projectPane);
			dialog.setVisible(true);
			dialog.dispose();
		}
	}

	/**
	 * Элементы проекта (данные узлов), выделенные в дереве
	 */
	static List<Object> getSelectedElements(JTree tree) {
		// getSelectionPaths returns null rather than an empty array when nothing is selected.
		TreePath[] paths = tree.getSelectionPaths();
		if (paths == null) {
			return Collections.emptyList();
		}
		List<Object> elements = new ArrayList<Object>();
		for (TreePath path : paths) {
			Object node = path.getLastPathComponent();
			// Nodes of another TreeNode type and nodes with a null user object are skipped, so the
			// list can be shorter than the selection; the order follows the selection paths.
			if (node instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode) node).getUserObject() != null) {
				elements.add(((DefaultMutableTreeNode) node).getUserObject());
			}
		}
		return elements;
	}
}
