/*
 * Contract for supplying a Swing TreeModel through a single getTreeModel call.
 */
package org.zalranix.npc.configurator.gui.groupingpolicies;

import javax.swing.tree.TreeModel;

public interface TreeGroupingPolicy
{
    public TreeModel getTreeModel();
}
