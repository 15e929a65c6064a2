/*
 * Keeps the action's SELECTED_KEY and the tree's "treeGrouping" client property equal in both
 * directions, so toggle buttons and check-box menu items bound to the action follow the tree.
 */
package org.zalranix.npc.configurator.gui.common.actions;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JTree;

/**
 * Включение и выключение группировки дерева (свойство дерева "treeGrouping");
 * состояние кнопок и пунктов меню следует за свойством дерева
 */
public class ActionGroupTree extends AbstractAction implements PropertyChangeListener {
	private static final long serialVersionUID = 7406530431787405651L;

	private final JTree tree;

	public ActionGroupTree(String name, String shortDescription, Icon icon, JTree tree) {
		super(name, icon);
		putValue(SHORT_DESCRIPTION, shortDescription);
		this.tree = tree;
		// A missing property is null, which counts as off.
		putValue(SELECTED_KEY, Boolean.TRUE.equals(tree.getClientProperty("treeGrouping")));
		tree.addPropertyChangeListener("treeGrouping", this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A bound toggle control has already updated SELECTED_KEY when this runs. The resulting
		// propertyChange writes back the same value, which fires nothing further, so there is no
		// loop.
		tree.putClientProperty("treeGrouping", Boolean.TRUE.equals(getValue(SELECTED_KEY)));
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		putValue(SELECTED_KEY, Boolean.TRUE.equals(evt.getNewValue()));
	}
}
