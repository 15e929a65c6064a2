/*
 * Toggle action bound to the project tree's boolean client property "treeViewFlat": the toggle
 * state is read from the property once at construction and written back on every action.
 */
package org.zalranix.npc.configurator.gui.projectpane.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JTree;

/**
 * Плоский вид дерева проекта: компоненты без разбивки по контроллерам
 * (свойство дерева "treeViewFlat")
 */
public class ActionFlatView extends AbstractAction {
	private static final long serialVersionUID = 3806424700307484373L;

	private final JTree projectTree;

	public ActionFlatView(String name, Icon icon, JTree projectTree) {
		super(name, icon);
		this.projectTree = projectTree;
		// A missing or non-Boolean property counts as false.
		putValue(SELECTED_KEY, Boolean.TRUE.equals(projectTree.getClientProperty("treeViewFlat")));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// putClientProperty fires a property change on the tree only when the stored value
		// actually differs.
		projectTree.putClientProperty("treeViewFlat", Boolean.TRUE.equals(getValue(SELECTED_KEY)));
	}
}
