package org.zalranix.npc.configurator.gui.exchange.actions.imports;

import java.awt.event.ActionEvent;

import javax.swing.JTree;

import org.zalranix.util.TreeHelper;

/**
 * Действие "развернуть все" списки проектов.
 * 
 */
public class ActionExpandAll extends ActionCollapseAll {

	private static final long serialVersionUID = -4495596394546503293L;

	/**
	 * Конструктор действия "развернуть все".
	 * 
	 * @param currentProjectTree
	 *            текущий проект.
	 * @param importProjectTree
	 *            импортируемый проект.
	 */
	public ActionExpandAll(JTree currentProjectTree, JTree importProjectTree) {
		super(currentProjectTree, importProjectTree);
		putValue(NAME, "Развернуть все");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Both trees are expanded with the same arguments, the import tree first; the meaning of 2
		// lies in TreeHelper.
		TreeHelper.expandAll(getImportProjectTree(), true, 2);
		TreeHelper.expandAll(getCurrentProjectTree(), true, 2);
	}
}
