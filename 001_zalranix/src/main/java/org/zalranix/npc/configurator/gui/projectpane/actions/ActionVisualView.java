/*
 * Toggle action mirroring the project tree's boolean client property "treeViewVisual": its
 * selected state is taken from the property at construction and stored back each time the action
 * fires.
 */
package org.zalranix.npc.configurator.gui.projectpane.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JTree;

/**
 * Показ в дереве проекта только компонентов, размещенных на вкладках схемы
 * (свойство дерева "treeViewVisual")
 */
public class ActionVisualView extends AbstractAction {
	private static final long serialVersionUID = -8813520553549063154L;

	private final JTree projectTree;

	public ActionVisualView(String name, Icon icon, JTree projectTree) {
		super(name, icon);
		this.projectTree = projectTree;
		// An absent or non-Boolean property is treated as false.
		putValue(SELECTED_KEY, Boolean.TRUE.equals(projectTree.getClientProperty("treeViewVisual")));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The tree fires a property change for this key only when the stored value changes.
		projectTree.putClientProperty("treeViewVisual", Boolean.TRUE.equals(getValue(SELECTED_KEY)));
	}
}
