/*
 * Runs an action on a left-button double click over a tree row. It first makes that row the tree's
 * only selection, so an action that reads the selection acts on the clicked node.
 */
package org.zalranix.npc.configurator.gui.common.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Двойной щелчок по узлу дерева выполняет действие (например, редактирование элемента)
 */
public class TreeMouseListener extends MouseAdapter {

	private final JTree tree;

	private final Action action;

	public TreeMouseListener(JTree tree, Action action) {
		this.tree = tree;
		this.action = action;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
			TreePath path = tree.getPathForLocation(e.getX(), e.getY());
			// Null when the click lands on no row, and the action is then not run.
			if (path != null) {
				tree.setSelectionPath(path);
				action.actionPerformed(new ActionEvent(tree, ActionEvent.ACTION_PERFORMED, null));
			}
		}
	}
}
