package org.zalranix.npc.configurator.gui.exchange.actions.imports;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.util.TreeHelper;

/**
 * Действие для сворачивания всех веток ветвей в дереве (импорт и текущий открытый проект).
 */
public class ActionCollapseAll extends AbstractAction 
	implements PropertyChangeListener {
	
	/**
	 * Уникальное значение версии для сериализации.
	 */
	private static final long serialVersionUID = 6615332985668076534L;
	
	/*-------------------------
	 - Дочерние элементы окна -
	 -------------------------*/
	/**
	 * Дерево текущего открытого проекта.
	 */
	private JTree currentProjectTree;

	/**
	 * Дерево для отображения компонентов проекта при импорте.
	 */
	private JTree importProjectTree;
	
	/*----------------------------
	 -   Конструкторы         -
	 ----------------------------*/
	/**
	 * Создает действие для сворачивания веток ветвей в дереве текущего открытого проекта
	 * и в дереве импорта.
	 * @param currentProjectTree Дерево текущего открытого проекта
	 * @param importProjectTree дерево для отображения компонентов проекта при импорте
	 * @throws IllegalArgumentException если значение дерева текущего проекта или дерева импорта
	 * проекта <code>null</code>
	 */
	public ActionCollapseAll(JTree currentProjectTree, JTree importProjectTree) {
		super("Свернуть все");
		if (currentProjectTree == null) {
			throw new IllegalArgumentException("CurrentProjectTree can't be null.");
		}
		if (importProjectTree == null) {
			throw new IllegalArgumentException("ImportProjectTree can't be null.");
		}
		this.currentProjectTree = currentProjectTree;
		this.importProjectTree = importProjectTree;
		setEnabled(computeState());
		// The enabled state is recomputed whenever the import tree receives a new model, such as
		// after loading or resetting.
		this.importProjectTree.addPropertyChangeListener("model", this);
	}
	
	/**
	 * Определяет доступность действия: оно доступно, если в дереве импорта загружен проект.
	 * @return признак доступности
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
		return true;
	}
	

	/*-------------------------------
	 -      Обработка событий       -
	 -------------------------------*/
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Both trees are collapsed with the same arguments used when an import is loaded or reset.
		TreeHelper.expandAll(importProjectTree, false, 2);
		TreeHelper.expandAll(currentProjectTree, false, 2);
	}

	/*-------------------------------
	 -       Геттеры/сеттеры        -
	 -------------------------------*/ 
	/**
	 * Получает значение дерева текущего открытого проекта.
	 * @return дерево текущего открытого проекта
	 */
	public JTree getCurrentProjectTree() {
		return currentProjectTree;
	}

	/**
	 * Получает значение дерева компонентов импортируемого проекта.
	 * @return дерево компонентов импортируемого проекта
	 */
	public JTree getImportProjectTree() {
		return importProjectTree;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		// Only model changes affect whether a project is loaded, so other properties are ignored.
		if ("model".equals(propertyName)) {
			setEnabled(computeState());
		}
	}
}
