package org.zalranix.npc.configurator.gui.exchange.actions.imports;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import javax.swing.AbstractAction;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import org.apache.commons.lang.ArrayUtils;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;

/**
 * Действие "сбросить". Это обратное действие импорту, то есть если с помощью действия импорта перенос
 * осуществлялся с дерева импортируемого проекта на дерево экспортируемого, то данное действие 
 * выполнить обратную операцию - осуществить перемещение с дерева экспортируемого на дерево импортируемого.
 */
public class ActionReset extends AbstractAction implements PropertyChangeListener, TreeModelListener {

	private static final long serialVersionUID = 6393329981236151436L;
	private JTree currentProjectTree;
	private JTree importProjectTree;

	/**
	 * Конструктор действия "сброс".
	 * 
	 * @param currentProjectTree
	 *            текущий проект системы NPC.
	 * @param importProjectTree
	 *            импортируемый проект системы NPC.
	 */
	public ActionReset(JTree currentProjectTree, JTree importProjectTree) {
		super("Сбросить");
		if (currentProjectTree == null) {
			throw new IllegalArgumentException("CurrentProjectTree can't be null.");
		}
		if (importProjectTree == null) {
			throw new IllegalArgumentException("ImportProjectTree can't be null.");
		}
		this.currentProjectTree = currentProjectTree;
		this.importProjectTree = importProjectTree;

		setEnabled(computeState());
		TreeModel currentProjectModel = this.currentProjectTree.getModel();
		// Only the current tree's model is listened to; replacing that model later leaves this
		// listener on the old model.
		currentProjectModel.addTreeModelListener(this);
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
		if (!(rootNode instanceof DefaultMutableTreeNode)) {
			return false;
		}

		Object userObject = ((DefaultMutableTreeNode) rootNode).getUserObject();
		if (!(userObject instanceof Project)) {
			return false;
		}

		TreeModel projectModel = currentProjectTree.getModel();
		Stack<Object> nodesStack = new Stack<Object>();
		nodesStack.push(projectModel.getRoot());
		while (!nodesStack.isEmpty()) {
			Object node = nodesStack.pop();
			// Nodes that are not SelectableTreeNode are skipped together with their subtrees.
			if (node instanceof SelectableTreeNode) {
				SelectableTreeNode selectableNode = (SelectableTreeNode) node;
				if (selectableNode.isInSelectedState()) {
					return true;
				}

				if (!selectableNode.isLeaf()) {
					Enumeration<?> children = selectableNode.children();
					while (children.hasMoreElements()) {
						Object child = children.nextElement();
						nodesStack.push(child);
					}
				}
			}
		}

		return false;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final Map<TreeNode, int[]> importChangedNodes = new HashMap<TreeNode, int[]>();
		TreeModel model = importProjectTree.getModel();
		Object rootNode = model.getRoot();
		if (rootNode instanceof SelectableTreeNode) {
			((SelectableTreeNode) rootNode).setState(SelectableTreeNode.NOT_SELECTED);
			importChangedNodes.put((TreeNode) rootNode, null);
		}
		final Map<TreeNode, int[]> removedNodesIndicies = new HashMap<TreeNode, int[]>();
		final Map<TreeNode, Object[]> removedNodes = new HashMap<TreeNode, Object[]>();
		// Editing is cancelled first so that no open editor refers to a node about to be removed.
		currentProjectTree.cancelEditing();
		model = currentProjectTree.getModel();
		Stack<Object> nodesStack = new Stack<Object>();
		nodesStack.push(model.getRoot());
		while (!nodesStack.isEmpty()) {
			Object node = nodesStack.pop();
			if (node instanceof SelectableTreeNode) {
				SelectableTreeNode selectableNode = (SelectableTreeNode) node;
				// A selected node is removed with its whole subtree, so its descendants are not
				// visited.
				if (selectableNode.isInSelectedState()) {
					removeNode(selectableNode, removedNodesIndicies, removedNodes);
				} else if (!selectableNode.isLeaf()) {
					Enumeration<?> children = selectableNode.children();
					while (children.hasMoreElements()) {
						Object child = children.nextElement();
						nodesStack.push(child);
					}
				}
			}
		}

		// Notifications are deferred until the removal loop has finished, so listeners never see
		// the tree half modified.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				fireNodeChanged(importProjectTree.getModel(), importChangedNodes);
				fireNodeRemoved(currentProjectTree.getModel(), removedNodesIndicies, removedNodes);
			}
		});
	}

	/**
	 * Функция для уведомления {@link TreeModel} о том, что некоторые узлы были удалены.
	 * 
	 * @param model
	 *            {@link TreeModel} на радактирование которой нужно уведомить.
	 * @param removedNodesIndicies
	 *            коллекция ключ которой определяет предков для которых были удалены узлы.
	 * @param removedNodes
	 *            коллекция ключ которой определяет предков для которых были удалены узлы.
	 */
	private void fireNodeRemoved(TreeModel model, Map<TreeNode, int[]> removedNodesIndicies,
			Map<TreeNode, Object[]> removedNodes) {
		if (model instanceof DefaultTreeModel) {
			DefaultTreeModel treeModel = (DefaultTreeModel) model;
			Iterator<Map.Entry<TreeNode, int[]>> iterator = removedNodesIndicies.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<TreeNode, int[]> entry = iterator.next();
				TreeNode node = entry.getKey();
				int[] removedChildInidicies = entry.getValue();
				// Sorting happens in place, so the index arrays stored in the map are changed too.
				Arrays.sort(removedChildInidicies);
				Object[] removedChildren = removedNodes.get(node);
				treeModel.nodesWereRemoved(node, removedChildInidicies, removedChildren);
			}
		}
	}

	/**
	 * Функция для изменения в {@link TreeModel} узлов, которые изменились.
	 * 
	 * @param treeModel
	 *            {@link TreeModel} коллекция узлов которой была изменена.
	 * @param importChangedNodes
	 *            изменившиеся узлы.
	 */
	private void fireNodeChanged(TreeModel treeModel, Map<TreeNode, int[]> importChangedNodes) {
		if (treeModel instanceof DefaultTreeModel) {
			DefaultTreeModel model = (DefaultTreeModel) treeModel;
			Iterator<Map.Entry<TreeNode, int[]>> iterator = importChangedNodes.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<TreeNode, int[]> entry = iterator.next();
				TreeNode node = entry.getKey();
				int[] changedIndicies = entry.getValue();
				if (changedIndicies != null) {
					model.nodesChanged(node, changedIndicies);
				} else {
					model.nodeChanged(node);
				}
			}
		}
	}

	/**
	 * Функция для удаления выделенных объектов.
	 * 
	 * @param selectableNode
	 *            объекты предназначенные для удаления.
	 * @param removedNodesIndicies
	 *            ключ - предок, значение коллекция удаленных узлов.
	 * @param removedNodes
	 *            объект предок, на деревьях которых удаляем переносимые узлы.
	 */
	private void removeNode(SelectableTreeNode selectableNode,
			Map<TreeNode, int[]> removedNodesIndicies, Map<TreeNode, Object[]> removedNodes) {
		TreeNode parent = selectableNode.getParent();
		// A root or a node with a parent that is not mutable is left in place and is not recorded.
		if (parent != null && parent instanceof MutableTreeNode) {
			MutableTreeNode parentNode = (MutableTreeNode) parent;
			int childIndex = parentNode.getIndex(selectableNode);
			int[] removedChildIndicies = removedNodesIndicies.get(parentNode);
			if (removedChildIndicies == null) {
				removedChildIndicies = new int[] { childIndex };
			} else {
				removedChildIndicies = ArrayUtils.add(removedChildIndicies, childIndex);
			}
			removedNodesIndicies.put(parentNode, removedChildIndicies);

			Object[] removedChildren = removedNodes.get(parentNode);
			if (removedChildren == null) {
				removedChildren = new Object[] { selectableNode };
			} else {
				removedChildren = ArrayUtils.add(removedChildren, selectableNode);
			}

			removedNodes.put(parentNode, removedChildren);
			parentNode.remove(selectableNode);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only a model replacement on the import tree triggers a recompute here; edits inside the
		// import model are not listened to.
		String propertyName = evt.getPropertyName();
		if ("model".equals(propertyName)) {
			setEnabled(computeState());
		}
	}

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
