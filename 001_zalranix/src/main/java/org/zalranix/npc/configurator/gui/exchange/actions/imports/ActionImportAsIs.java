/*
 * Replaces the current project tree with the project loaded in the import tree, and rolls the
 * trees back through the reset action if that fails. The action is enabled only while the import
 * tree's root is an unselected selectable node holding a Project. Every tree-model event and every
 * swap of the import tree's model triggers that check again. A successful import marks the import
 * root as selected and reports the change to the model, which disables the action until a reset
 * clears that state.
 */
package org.zalranix.npc.configurator.gui.exchange.actions.imports;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.engine.exchange.data.ProjectTreeNodesImporter;
import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;
import org.zalranix.npc.configurator.engine.exchange.dnd.TreePathContainer;
import org.zalranix.npc.configurator.exceptions.ImportCancelException;

/**
 * <p>
 * Действие "импортировать как есть". Заменяет полностью проект NPC на импортируемый. Возможно
 * импортирование любого проекта.
 * </p>
 * 
 */
public class ActionImportAsIs extends AbstractAction implements PropertyChangeListener,
		TreeModelListener {

	private static final long serialVersionUID = -330751619240786938L;
	private JTree currentProjectTree;
	private JTree importProjectTree;
	/**
	 * Run after a failed import so that both trees return to the state they had before the
	 * attempt.
	 */
	private ActionReset actionReset;

	/**
	 * Консруткор действия "<i>импортировать как есть</i>".
	 * 
	 * @param currentProjectTree
	 *            текущий проект системы NPC.
	 * @param importProjectTree
	 *            импортируемый проект системы NPC.
	 * @param actionReset
	 *            действие "сбросить", выполняемое при неудачном импорте.
	 */
	public ActionImportAsIs(JTree currentProjectTree, JTree importProjectTree, ActionReset actionReset) {
		super("Импортировать");
		if (currentProjectTree == null) {
			throw new IllegalArgumentException("CurrentProjectTree can't be null.");
		}
		if (importProjectTree == null) {
			throw new IllegalArgumentException("ImportProjectTree can't be null.");
		}
		if (actionReset == null) {
			throw new IllegalArgumentException("ActionReset can't be null.");
		}
		this.currentProjectTree = currentProjectTree;
		this.importProjectTree = importProjectTree;
		this.actionReset = actionReset;
		// The initial state is computed before any listener is attached, so the action reflects a
		// model that is already loaded.
		setEnabled(computeState());
		TreeModel importProjectModel = this.importProjectTree.getModel();
		importProjectModel.addTreeModelListener(this);
		// Model swaps arrive here, where the tree-model listener is moved from the old model to
		// the new one.
		this.importProjectTree.addPropertyChangeListener("model", this);
	}

	/**
	 * Функция для установки доступности действия.
	 * 
	 * @return истина если можно выполнить действие, ложь в противном случае.
	 */
	private boolean computeState() {
		TreeModel treeModel = importProjectTree.getModel();
		Object rootNode = treeModel.getRoot();
		if (!(rootNode instanceof SelectableTreeNode)) {
			return false;
		}

		SelectableTreeNode selectableNode = (SelectableTreeNode) rootNode;
		// A selected root means this import has already been applied, so the action stays disabled
		// until the root is cleared.
		if(selectableNode.isInSelectedState()) {
			return false;
		}

		Object userObject = selectableNode.getUserObject();
		if (!(userObject instanceof Project)) {
			return false;
		}

		return true;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		Window windowAncestor = null;
		// When the event source is not a component the owner stays null, and the warning dialog
		// opens without a parent window.
		if (source instanceof Component) {
			Component paranetComponent = (Component) source;
			windowAncestor = SwingUtilities.getWindowAncestor(paranetComponent);
		}

		boolean importAsIsComplete = false;
		String importCancelCauseMessage = null;
		try {
			TreeModel currentProjectModel = currentProjectTree.getModel();
			TreeModel importProjectModel = importProjectTree.getModel();
			Object rootNode = importProjectModel.getRoot();
			Object firstRootChild = null;
			if (!(rootNode instanceof SelectableTreeNode)) {
				throw new ImportCancelException("Неправильный формат данных импорта.");
			}
			SelectableTreeNode treeRootNode = (SelectableTreeNode) rootNode;
			// An empty import root is reported as a cancellation and leads to the reset path.
			if (treeRootNode.getChildCount() <= 0) {
				throw new ImportCancelException("Остуствуют объекты для импорта.");
			}
			// Only the first child of the import root is moved; any further children are ignored.
			firstRootChild = treeRootNode.getChildAt(0);
			TreePath importTreePath = new TreePath(new Object[] { rootNode, firstRootChild });

			TreePathContainer treePathContainer = new TreePathContainer(importProjectTree, new TreePath[] { importTreePath });
			TreePath treePath = new TreePath(currentProjectModel.getRoot());
			ProjectTreeNodesImporter treeNodesImporter = ProjectTreeNodesImporter.getInstance();
			// The whole branch from the first child is inserted under the root of the current
			// project tree.
			if (!treeNodesImporter.importTreeNodes(currentProjectModel, treePath, -1,
					treePathContainer)) {
				throw new ImportCancelException("Неизвестная ошибка при импорте проекта \"как есть\".");
			}
			
			((SelectableTreeNode) rootNode).setState(SelectableTreeNode.SELECTED);
			// On a DefaultTreeModel, nodeChanged sends treeNodesChanged to the listeners,
			// including this action, which then recomputes its state and disables itself.
			if(importProjectModel instanceof DefaultTreeModel)
			{
				((DefaultTreeModel)importProjectModel).nodeChanged((TreeNode)rootNode);
			}

			importAsIsComplete = true;
		} catch (ImportCancelException ex) {
			importAsIsComplete = false;
			ex.printStackTrace();
			importCancelCauseMessage = ex.getMessage();
		} finally {
			// This block also runs when an unchecked exception escapes the try, so the warning and
			// the reset happen before that exception propagates.
			if (!importAsIsComplete) {
				String message = "Не удалось импортировать проект \"как есть\".";
				if (importCancelCauseMessage != null) {
					message += "\n" + importCancelCauseMessage;
				}
				JOptionPane.showMessageDialog(windowAncestor, message, "Импорт проекта",
						JOptionPane.WARNING_MESSAGE);
				
				// The reset receives the original event source, so it sees the same origin as the
				// failed action.
				actionReset.actionPerformed(new ActionEvent(source, 0, null));
			}
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		if ("model".equals(propertyName)) {

			// Detaching from the old model stops a replaced model from still changing this
			// action's enabled state.
			Object value = evt.getOldValue();
			if (value instanceof TreeModel) {
				((TreeModel) value).removeTreeModelListener(this);
			}

			value = evt.getNewValue();
			if (value instanceof TreeModel) {
				((TreeModel) value).addTreeModelListener(this);
			}
			setEnabled(computeState());
		}
	}

	/**
	 * Every kind of model event leads to the same full recomputation, so any edit to the import
	 * tree can enable or disable the action.
	 */
	@Override
	public void treeNodesChanged(TreeModelEvent e) {
		setEnabled(computeState());
	}

	@Override
	public void treeNodesInserted(TreeModelEvent e) {
		setEnabled(computeState());
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent e) {
		setEnabled(computeState());
	}

	@Override
	public void treeStructureChanged(TreeModelEvent e) {
		setEnabled(computeState());
	}
}
