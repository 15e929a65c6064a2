package org.zalranix.npc.configurator.gui.exchange;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.InstanceComponent;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;
import org.zalranix.npc.configurator.gui.editor.tree.editor.CheckBoxCellEditor;
import org.zalranix.npc.configurator.gui.editor.tree.renderer.CheckBoxTreeCellRenderer;
import org.zalranix.npc.configurator.gui.exchange.actions.export.ActionBrowse;
import org.zalranix.npc.configurator.gui.exchange.actions.export.ActionDeselectAll;
import org.zalranix.npc.configurator.gui.exchange.actions.export.ActionOk;
import org.zalranix.npc.configurator.gui.exchange.actions.export.ActionSelectAll;
import org.zalranix.util.TreeHelper;

/**
 * Экспорт проекта: отмеченные контроллеры и компоненты записываются в файл *.npcexport
 * вместе с классами компонентов и ресурсами.
 */
public class ConfiguratorExportDialog extends JDialog {
	private static final long serialVersionUID = -8019577524521908117L;

	public ConfiguratorExportDialog(Window owner, Project project) {
		super(owner, "Экспорт проекта", ModalityType.APPLICATION_MODAL);
		TreeModel treeModel = createInstanceComponentsTreeModel(project, SelectableTreeNode.SELECTED, false);
		treeModel.addTreeModelListener(new SelectionCascadeListener());
		JTree tree = new JTree(treeModel);
		tree.setCellRenderer(new CheckBoxTreeCellRenderer());
		CheckBoxCellEditor cellEditor = new CheckBoxCellEditor(new JCheckBox());
		cellEditor.setClickCountToStart(1);
		tree.setCellEditor(cellEditor);
		tree.setEditable(true);
		TreeHelper.expandAll(tree, true, 1);

		JTextField fileField = new JTextField();
		JPanel filePanel = new JPanel(new BorderLayout(5, 5));
		filePanel.add(new JLabel("Файл экспорта:"), BorderLayout.WEST);
		filePanel.add(fileField, BorderLayout.CENTER);
		filePanel.add(new JButton(new ActionBrowse(fileField)), BorderLayout.EAST);

		JPanel selectionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		selectionPanel.add(new JButton(new ActionSelectAll(treeModel)));
		selectionPanel.add(new JButton(new ActionDeselectAll(treeModel)));
		JPanel controlPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		controlPanel.add(new JButton(new ActionOk(project, treeModel, fileField.getDocument())));
		controlPanel.add(new JButton(new AbstractAction("Отмена") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		}));
		JPanel southPanel = new JPanel(new BorderLayout(5, 5));
		southPanel.add(filePanel, BorderLayout.NORTH);
		southPanel.add(selectionPanel, BorderLayout.WEST);
		southPanel.add(controlPanel, BorderLayout.EAST);

		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BorderLayout(5, 5));
		contentPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		contentPane.add(new JScrollPane(tree), BorderLayout.CENTER);
		contentPane.add(southPanel, BorderLayout.SOUTH);
		setPreferredSize(new Dimension(500, 500));
		pack();
		setLocationRelativeTo(owner);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Дерево проекта для экспорта и импорта: проект - контроллеры - компоненты
	 * @param state начальное состояние узлов
	 * @param allowsChildren могут ли узлы компонентов иметь дочерние узлы
	 */
	public static TreeModel createInstanceComponentsTreeModel(Project project, SelectableTreeNode.State state, boolean allowsChildren) {
		SelectableTreeNode root = new SelectableTreeNode(project, state);
		List<Instance> instances = new ArrayList<Instance>(project.getInstances());
		Collections.sort(instances);
		for (Instance instance : instances) {
			SelectableTreeNode instanceNode = new SelectableTreeNode(instance, state);
			root.add(instanceNode);
			List<InstanceComponent> components = new ArrayList<InstanceComponent>(instance.getInstanceComponents().values());
			Collections.sort(components);
			for (InstanceComponent component : components) {
				instanceNode.add(new SelectableTreeNode(component, state, allowsChildren));
			}
		}
		return new DefaultTreeModel(root);
	}

	/**
	 * Отметка узла переносится на все дочерние узлы, а состояние родителей пересчитывается:
	 * все дочерние отмечены - отмечен, ни один - не отмечен, иначе - частично
	 */
	private static class SelectionCascadeListener implements TreeModelListener {
		private boolean cascading;

		public void treeNodesChanged(TreeModelEvent e) {
			if (cascading) {
				return;
			}
			cascading = true;
			try {
				DefaultTreeModel model = (DefaultTreeModel) e.getSource();
				Object[] changed = (e.getChildren() != null) ? e.getChildren() : new Object[] { e.getTreePath().getLastPathComponent() };
				for (Object node : changed) {
					if (node instanceof SelectableTreeNode) {
						SelectableTreeNode selectableNode = (SelectableTreeNode) node;
						for (Enumeration<?> descendants = selectableNode.depthFirstEnumeration(); descendants.hasMoreElements();) {
							SelectableTreeNode descendant = (SelectableTreeNode) descendants.nextElement();
							descendant.setState(selectableNode.getState());
							model.nodeChanged(descendant);
						}
						for (TreeNode parent = selectableNode.getParent(); parent instanceof SelectableTreeNode; parent = parent.getParent()) {
							boolean allSelected = true;
							boolean noneSelected = true;
							for (Enumeration<?> children = parent.children(); children.hasMoreElements();) {
								SelectableTreeNode.State state = ((SelectableTreeNode) children.nextElement()).getState();
								allSelected &= SelectableTreeNode.SELECTED.equals(state);
								noneSelected &= SelectableTreeNode.NOT_SELECTED.equals(state);
							}
							((SelectableTreeNode) parent).setState(allSelected ? SelectableTreeNode.SELECTED
									: (noneSelected ? SelectableTreeNode.NOT_SELECTED : SelectableTreeNode.DONT_CARE));
							model.nodeChanged(parent);
						}
					}
				}
			} finally {
				cascading = false;
			}
		}

		public void treeNodesInserted(TreeModelEvent e) {
		}

		public void treeNodesRemoved(TreeModelEvent e) {
		}

		public void treeStructureChanged(TreeModelEvent e) {
		}
	}
}
