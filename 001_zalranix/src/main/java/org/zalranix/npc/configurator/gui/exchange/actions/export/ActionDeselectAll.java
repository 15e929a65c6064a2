package org.zalranix.npc.configurator.gui.exchange.actions.export;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;

/**
 * Действие снятия выделения со всех элементов.
 */
public class ActionDeselectAll extends AbstractAction {
	
	/**
	 * Уникальное значение версии для сериализации.
	 */
	private static final long serialVersionUID = -8403661025457199559L;
	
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
	 * Создает экземпляр действия снятия выделения со всех элементов.
	 * @param treeModel модель дерева
	 */
	public ActionDeselectAll(TreeModel treeModel) {
		super("Снять выделение");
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
			((SelectableTreeNode) rootNode).setState(SelectableTreeNode.NOT_SELECTED);
			((DefaultTreeModel) treeModel).nodeChanged((SelectableTreeNode) rootNode);
		}
	}

}
