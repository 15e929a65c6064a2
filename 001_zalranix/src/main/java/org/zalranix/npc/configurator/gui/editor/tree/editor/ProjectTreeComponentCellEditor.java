/*
 * Edits a selectable project component node as a checkbox beside a label. Clicking the checkbox
 * writes SELECTED or NOT_SELECTED into the SelectableTreeNode and then stops editing. A mouse
 * press on the label or panel cancels the edit instead. The label turns italic when the node's
 * component is missing from the project's visualized set. That set is cached and loaded lazily,
 * reloaded on the configurator events this editor subscribes to, and cleared when the tree leaves
 * its component hierarchy.
 */
package org.zalranix.npc.configurator.gui.editor.tree.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.tree.DefaultMutableTreeNode;

import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEvent;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventListener;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;
import org.zalranix.npc.configurator.gui.editor.tree.renderer.CheckBoxTreeCellRenderer;

public class ProjectTreeComponentCellEditor extends AbstractConfiguratorTreeCellEditor 
		implements ConfiguratorEventListener, AncestorListener {

	private static final long serialVersionUID = -7587225069363909670L;

	/**
	 * Tree node being edited.
	 */
	private Object value;

	/**
	 * Same face and size as treeFont, italic; marks components that are not visualized.
	 */
	private Font italicTreeFont;

	private JComponent editorComponent;
	private JCheckBox checkBox;
	private JLabel label;

	/**
	 * Cached visualized set; null means reload from the project on the next render.
	 */
	private Set<ProjectComponent> visualizedComponents;

	private final JTree projectTree;
	private final Project project;

	public ProjectTreeComponentCellEditor(JTree projectTree, Project project) {
		if (projectTree == null) {
			throw new IllegalArgumentException("ProjectTree can't be null.");
		}
		this.projectTree = projectTree;
		if (project == null) {
			throw new IllegalArgumentException("Project can't be null.");
		}
		this.project = project;
		visualizedComponents = null;
		initEditorComponent();
	}

	private void initEditorComponent() {
		// Lets ancestorRemoved drop the cache when the tree is detached.
		projectTree.addAncestorListener(this);
		// Each subscribed event type changes which components count as visualized; eventPerformed
		// reloads the set for all of them.
		ConfiguratorEventManager eventManager = ConfiguratorEventManager.getInstance();
		eventManager.addConfiguratorEventListener(
				ConfiguratorEventType.VISUAL_COMPONENT_CREATED, this);
		eventManager.addConfiguratorEventListener(
				ConfiguratorEventType.VISUAL_COMPONENT_REMOVED, this);
		eventManager.addConfiguratorEventListener(ConfiguratorEventType.VISUAL_TAB_CREATED, this);
		eventManager.addConfiguratorEventListener(ConfiguratorEventType.VISUAL_TAB_REMOVED, this);
		eventManager.addConfiguratorEventListener(ConfiguratorEventType.CLASS_COMPONENT_CREATED,
				this);
		eventManager.addConfiguratorEventListener(
				ConfiguratorEventType.IMPORT_COMPLETE_SUCCESSFULLY, this);

		CancelEditingListener cancelEditingListener = new CancelEditingListener();
		StopEditingListener stopEditingListener = new StopEditingListener();

		italicTreeFont = new Font(treeFont.getFontName(), Font.ITALIC, treeFont.getSize());
		checkBox = new JCheckBox();
		checkBox.setFocusable(false);
		checkBox.setFont(treeFont);
		checkBox.setOpaque(false);
		checkBox.setFocusPainted(focusPainted);
		// A single click both updates the node state and stops editing.
		checkBox.addActionListener(stopEditingListener);
		checkBox.setRequestFocusEnabled(false);
		checkBox.setBorder(CheckBoxTreeCellRenderer.defaultBorder);

		label = new JLabel();
		label.setFont(treeFont);
		label.setOpaque(false);
		label.setFocusable(false);
		// Pressing on the label cancels, so only the checkbox can commit a change.
		label.addMouseListener(cancelEditingListener);

		editorComponent = new JPanel(new BorderLayout());
		editorComponent.setFocusable(false);
		editorComponent.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 3));
		editorComponent.setOpaque(true);
		editorComponent.add(checkBox, BorderLayout.WEST);
		editorComponent.add(label, BorderLayout.CENTER);
		editorComponent.addMouseListener(cancelEditingListener);
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected,
			boolean expanded, boolean leaf, int row) {
		this.value = value;

		label.setComponentOrientation(tree.getComponentOrientation());
		// The checkbox is disabled while the project has no visual tabs, or when the tree is
		// disabled.
		checkBox.setEnabled(tree.isEnabled() && project != null && !project.getVisualTabs().isEmpty());

		if (isSelected) {
			checkBox.setForeground(selectionForeground);
			label.setForeground(selectionForeground);
			editorComponent.setBackground(selectionBackground);
		} else {
			checkBox.setForeground(textForeground);
			label.setForeground(textForeground);
			editorComponent.setBackground(textBackground);
		}

		String stringValue = tree.convertValueToText(value, isSelected, expanded, leaf, row, false);
		label.setText(stringValue);
		// Nodes that are not SelectableTreeNode show as checked and in the plain font.
		boolean visualized = true;
		boolean selected = true;
		if (value instanceof SelectableTreeNode) {
			Object userObject = ((SelectableTreeNode) value).getUserObject();
			if (userObject instanceof ProjectComponent) {
				// Loaded on first render, or again after the cache was cleared.
				if (visualizedComponents == null) {
					visualizedComponents = project.getVisualizedComponents();
				}

				visualized = visualizedComponents.contains((ProjectComponent) userObject);
			}

			selected = ((SelectableTreeNode) value).getState().equals(SelectableTreeNode.SELECTED);
		}

		checkBox.setSelected(selected);
		label.setFont(visualized ? treeFont : italicTreeFont);

		return editorComponent;
	}

	/**
	 * Mouse events start editing only with the left button alone held down.
	 */
	public boolean isCellEditable(EventObject anEvent) {
		if (super.isCellEditable(anEvent)) {
			if (anEvent instanceof MouseEvent) {
				// Exact mask match: a held modifier key or another pressed button makes the event
				// not start editing. Events that are not mouse events pass whenever the superclass
				// allows them.
				if (((MouseEvent) anEvent).getModifiersEx() == MouseEvent.BUTTON1_DOWN_MASK) {
					return true;
				}
				return false;
			}
			return true;
		}
		return false;
	}

	public Object getCellEditorValue() {
		// Tree nodes yield their user object; any other value yields its text.
		if (value instanceof DefaultMutableTreeNode) {
			return ((DefaultMutableTreeNode) value).getUserObject();
		}
		return value.toString();
	}

	private final class CancelEditingListener extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			cancelCellEditing();
		}
	}

	private final class StopEditingListener implements ActionListener, ItemListener {

		public void actionPerformed(ActionEvent e) {
			// State is written before stopping, so listeners reacting to the stop already see the
			// new state.
			updateNodeUserObject();
			stopCellEditing();
		}

		public void itemStateChanged(ItemEvent e) {
			updateNodeUserObject();
			stopCellEditing();
		}

		private void updateNodeUserObject() {
			if (value instanceof SelectableTreeNode) {
				if (checkBox.isSelected()) {
					((SelectableTreeNode) value).setState(SelectableTreeNode.SELECTED);
				} else {
					((SelectableTreeNode) value).setState(SelectableTreeNode.NOT_SELECTED);
				}
			}

		}
	}

	public void ancestorAdded(AncestorEvent event) {
	}

	public void ancestorMoved(AncestorEvent event) {
	}

	public void ancestorRemoved(AncestorEvent event) {
		// Clearing forces a fresh read on the next edit.
		if (visualizedComponents != null) {
			visualizedComponents = null;
		}
	}

	public void eventPerformed(ConfiguratorEvent event) {
		Object source = event.getSource();
		// Events this editor itself fired are ignored; every subscribed type reloads the
		// visualized set.
		if (!equals(source)) {
			ConfiguratorEventType type = event.getType();
			if (ConfiguratorEventType.VISUAL_COMPONENT_CREATED.equals(type)) {
				visualizedComponents = project.getVisualizedComponents();
			} else if (ConfiguratorEventType.VISUAL_COMPONENT_REMOVED.equals(type)) {
				visualizedComponents = project.getVisualizedComponents();
			} else if (ConfiguratorEventType.VISUAL_TAB_CREATED.equals(type)) {
				visualizedComponents = project.getVisualizedComponents();
			} else if (ConfiguratorEventType.VISUAL_TAB_REMOVED.equals(type)) {
				visualizedComponents = project.getVisualizedComponents();
			} else if (ConfiguratorEventType.CLASS_COMPONENT_CREATED.equals(type)) {
				visualizedComponents = project.getVisualizedComponents();
			} else if (ConfiguratorEventType.IMPORT_COMPLETE_SUCCESSFULLY.equals(type)) {
				visualizedComponents = project.getVisualizedComponents();
			}
		}
	}
}
