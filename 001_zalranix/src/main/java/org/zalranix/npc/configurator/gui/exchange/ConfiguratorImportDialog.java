/*
 * Builds an application-modal import window with two trees side by side. The left tree holds a
 * placeholder until the browse action loads an export file into it. The right tree shows the
 * current project, built by the same model factory the export dialog uses. One transfer handler
 * serves both trees, so elements are dragged out of the left tree and dropped onto or between
 * nodes of the right one. Each button under the trees gets both trees, and the confirm action also
 * gets the configurator and linker panes. The constructor only lays out and sizes the window; the
 * caller makes it visible.
 */
package org.zalranix.npc.configurator.gui.exchange;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DropMode;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;
import org.zalranix.npc.configurator.engine.exchange.dnd.ProjectTransferHandler;
import org.zalranix.npc.configurator.gui.NPCLinkerTabbedPane;
import org.zalranix.npc.configurator.gui.configuratorpane.NPCConfiguratorPane;
import org.zalranix.npc.configurator.gui.editor.tree.editor.ImportedTreeCellEditor;
import org.zalranix.npc.configurator.gui.editor.tree.renderer.ImportedTreeCellRenderer;
import org.zalranix.npc.configurator.gui.exchange.actions.imports.ActionBrowse;
import org.zalranix.npc.configurator.gui.exchange.actions.imports.ActionCollapseAll;
import org.zalranix.npc.configurator.gui.exchange.actions.imports.ActionExpandAll;
import org.zalranix.npc.configurator.gui.exchange.actions.imports.ActionImportAsIs;
import org.zalranix.npc.configurator.gui.exchange.actions.imports.ActionOk;
import org.zalranix.npc.configurator.gui.exchange.actions.imports.ActionReset;
import org.zalranix.npc.configurator.gui.exchange.actions.imports.ActionSyncScrolling;

/**
 * Импорт в проект из файла *.npcexport: элементы импортируемого проекта (слева) перетаскиваются
 * в текущий проект (справа) и переименовываются при совпадении имен.
 */
public class ConfiguratorImportDialog extends JDialog {
	private static final long serialVersionUID = 4312981574330125347L;

	public ConfiguratorImportDialog(Window owner, Project project, NPCConfiguratorPane configuratorPane, NPCLinkerTabbedPane linkerPane) {
		// With application modality, a caller's setVisible(true) blocks the other windows of the
		// application and returns only after the dialog is hidden or disposed.
		super(owner, "Импорт проекта", ModalityType.APPLICATION_MODAL);
		// A single handler instance is installed on both trees, so a drag started in one tree and
		// a drop in the other are handled by the same object.
		ProjectTransferHandler transferHandler = new ProjectTransferHandler();

		// Only this tree starts drags; no drop mode is set on it.
		JTree importProjectTree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode("Проект для импорта не выбран")));
		importProjectTree.setDragEnabled(true);
		importProjectTree.setTransferHandler(transferHandler);

		JTree currentProjectTree = new JTree(ConfiguratorExportDialog.createInstanceComponentsTreeModel(project, SelectableTreeNode.NOT_SELECTED, true));
		// ON_OR_INSERT accepts a drop both on an existing node and in the gap between two nodes.
		currentProjectTree.setDropMode(DropMode.ON_OR_INSERT);
		currentProjectTree.setTransferHandler(transferHandler);
		// The renderer wraps its own editor instance, separate from the one installed as cell
		// editor two lines below, so painting and editing do not share one component.
		ImportedTreeCellEditor rendererEditor = new ImportedTreeCellEditor(new DefaultTreeCellRenderer());
		currentProjectTree.setCellRenderer(new ImportedTreeCellRenderer(rendererEditor));
		currentProjectTree.setCellEditor(new ImportedTreeCellEditor(new DefaultTreeCellRenderer()));
		// Without setEditable(true) the tree never starts the cell editor.
		currentProjectTree.setEditable(true);

		JTextField fileField = new JTextField();
		// Created before the buttons because the import-as-is and confirm actions receive this
		// same instance, besides its own button below.
		ActionReset actionReset = new ActionReset(currentProjectTree, importProjectTree);
		JPanel filePanel = new JPanel(new BorderLayout(5, 5));
		filePanel.add(new JLabel("Файл экспорта:"), BorderLayout.WEST);
		filePanel.add(fileField, BorderLayout.CENTER);
		filePanel.add(new JButton(new ActionBrowse(importProjectTree, currentProjectTree, fileField, project)), BorderLayout.EAST);

		JScrollPane importScrollPane = new JScrollPane(importProjectTree);
		JScrollPane currentScrollPane = new JScrollPane(currentProjectTree);
		JPanel treesPanel = new JPanel(new GridLayout(1, 2, 5, 5));
		treesPanel.add(importScrollPane);
		treesPanel.add(currentScrollPane);

		JPanel treeControlPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		treeControlPanel.add(new JButton(new ActionImportAsIs(currentProjectTree, importProjectTree, actionReset)));
		treeControlPanel.add(new JButton(actionReset));
		treeControlPanel.add(new JButton(new ActionExpandAll(currentProjectTree, importProjectTree)));
		treeControlPanel.add(new JButton(new ActionCollapseAll(currentProjectTree, importProjectTree)));
		// The checkbox action gets both viewports so that scrolling of the two trees can be
		// coupled.
		treeControlPanel.add(new JCheckBox(new ActionSyncScrolling(importProjectTree, importScrollPane.getViewport(), currentScrollPane.getViewport())));

		JPanel controlPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		controlPanel.add(new JButton(new ActionOk(currentProjectTree, importProjectTree, actionReset, configuratorPane, linkerPane)));
		controlPanel.add(new JButton(new AbstractAction("Отмена") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// Cancel only disposes the window; the close button does the same through
				// DISPOSE_ON_CLOSE.
				dispose();
			}
		}));
		JPanel southPanel = new JPanel(new BorderLayout(5, 5));
		southPanel.add(treeControlPanel, BorderLayout.WEST);
		southPanel.add(controlPanel, BorderLayout.EAST);

		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BorderLayout(5, 5));
		contentPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		contentPane.add(filePanel, BorderLayout.NORTH);
		contentPane.add(treesPanel, BorderLayout.CENTER);
		contentPane.add(southPanel, BorderLayout.SOUTH);
		// The preferred size has to be set before pack(), which sizes the window from it;
		// centering on the owner comes after pack so it uses the final size.
		setPreferredSize(new Dimension(900, 600));
		pack();
		setLocationRelativeTo(owner);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
}
