package org.zalranix.npc.configurator.gui.exchange.actions.export;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;

/**
 * Действие выделения всех элементов.
 */
public class ActionSelectAll extends AbstractAction  {
	
	/**
	 * Уникальное значение версии для сериализации.
	 */
	private static final long serialVersionUID = 3858175428031474366L;
	
	/*-------------------------
	 - Дочерние элементы окна -
	 -------------------------*/
	/**
	 * Модель дерева.
	 */
	private TreeModel treeModel;
	
	/*-------------------------
	 -      Конструкторы      -
	 -------------------------*/
	/**
	 * Создает экземпляр действия выделения всех элементов.
	 * @param treeModel модель дерева
	 */
	public ActionSelectAll(TreeModel treeModel) {
		super("Выделить все");
		this.treeModel = treeModel;
	}

	/*-------------------------------
	 -      Обработка событий       -
	 -------------------------------*/
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// A root of any other type leaves the action with no effect.
		Object rootNode = treeModel.getRoot();
		// Only the root state is set; the cast below assumes the model is a DefaultTreeModel
		// whenever the root is a SelectableTreeNode.
		if (rootNode instanceof SelectableTreeNode) {
			((SelectableTreeNode) rootNode).setState(SelectableTreeNode.SELECTED);
			((DefaultTreeModel) treeModel).nodeChanged((SelectableTreeNode) rootNode);
		}	
	}
}
