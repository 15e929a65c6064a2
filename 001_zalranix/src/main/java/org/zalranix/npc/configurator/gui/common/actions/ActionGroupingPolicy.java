/*
 * Selecting a grouping policy stores it as the tree's "treeGroupingPolicy" client property and
 * then forces a "treeGrouping" change to TRUE.
 */
package org.zalranix.npc.configurator.gui.common.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JTree;

import org.zalranix.npc.configurator.gui.groupingpolicies.TreeGroupingPolicy;

/**
 * Выбор стратегии группировки дерева (свойство дерева "treeGroupingPolicy");
 * выбор стратегии включает группировку
 */
public class ActionGroupingPolicy extends AbstractAction {
	private static final long serialVersionUID = -3066905925391549018L;

	private final JTree tree;

	private final TreeGroupingPolicy groupingPolicy;

	public ActionGroupingPolicy(String name, Icon icon, JTree tree, TreeGroupingPolicy groupingPolicy, boolean selected) {
		super(name, icon);
		this.tree = tree;
		this.groupingPolicy = groupingPolicy;
		// Only the initial checked state; this class never updates it itself.
		putValue(SELECTED_KEY, selected);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		tree.putClientProperty("treeGroupingPolicy", groupingPolicy);
		// дерево перестраивается при изменении признака группировки
		tree.putClientProperty("treeGrouping", Boolean.FALSE);
		tree.putClientProperty("treeGrouping", Boolean.TRUE);
	}
}
