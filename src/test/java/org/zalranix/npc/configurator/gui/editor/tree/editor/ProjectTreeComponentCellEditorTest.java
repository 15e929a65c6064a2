/*
 * Builds the project tree cell editor for a bare JTree and an empty project, asks it for editor
 * components of a SELECTED node and then a DONT_CARE node, and checks the second node's state is
 * still DONT_CARE afterwards.
 */
package org.zalranix.npc.configurator.gui.editor.tree.editor;

import static org.junit.Assert.assertSame;

import javax.swing.JTree;

import org.junit.Test;
import org.zalranix.npc.configurator.data.ConfiguratorFactory;
import org.zalranix.npc.configurator.data.project.ProjectFactory;
import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;

/**
 * Редактор узла дерева проекта: флажок показывает состояние узла, а меняет его только щелчок.
 */
public class ProjectTreeComponentCellEditorTest {

	@Test
	public void showingNodesLeavesTheirStates() {
		JTree tree = new JTree();
		ProjectTreeComponentCellEditor editor = new ProjectTreeComponentCellEditor(tree,
				ProjectFactory.create("Demo", "Demo.npc", ConfiguratorFactory.create()));
		SelectableTreeNode selected = new SelectableTreeNode("Лампа", SelectableTreeNode.SELECTED);
		SelectableTreeNode dontCare = new SelectableTreeNode("Группа", SelectableTreeNode.DONT_CARE);

		// The SELECTED node is shown first, so a state carried over from it would turn up on the
		// next node.
		editor.getTreeCellEditorComponent(tree, selected, false, false, true, 0);
		editor.getTreeCellEditorComponent(tree, dontCare, false, false, true, 1);

		assertSame(SelectableTreeNode.DONT_CARE, dontCare.getState());
	}
}
