/*
 * Builds the editor shown over an instance row of the project tree: one reused panel holding Start
 * and Stop buttons, when they apply, followed by a name label. For each edited cell,
 * getTreeCellEditorComponent empties the panel and recolors it for selection. It then lets
 * createControlls add buttons for the node's Instance, or for every Instance in a grouping node's
 * collection, and finally appends the label. A button click runs its start or stop action and ends
 * editing, while a press anywhere else in the row cancels editing.
 */
package org.zalranix.npc.configurator.gui.editor.tree.editor;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.lang.ArrayUtils;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.engine.manager.remote.ConfiguratorRemoteManager;
import org.zalranix.npc.configurator.engine.manager.remote.ConfiguratorRemoteManagerImpl;
import org.zalranix.npc.configurator.gui.groupingpolicies.TreeNodeStringObject;
import org.zalranix.npc.configurator.gui.projectpane.actions.ActionStartStopInstance;
import org.zalranix.npc.configurator.resources.ResourceManager;

public class ProjectTreeInstanceCellEditor extends AbstractConfiguratorTreeCellEditor {
	private static final long serialVersionUID = -3956398044139072027L;
	/**
	 * Node last passed to getTreeCellEditorComponent; getCellEditorValue reads it, so that method
	 * must have run first.
	 */
	private Object value;
	private final JTree projectTree;
	/**
	 * The single panel returned for every edited cell; it is cleared and refilled on each call.
	 */
	private JComponent editorComponent;
	private JButton buttonStart;
	private JButton buttonStop;
	private JLabel labelName;
	
	/**
	 * Two-pixel gaps, one per button, that keep a button apart from the label added after it.
	 */
	private Component horizontalStrut1;
	private Component horizontalStrut2;
		
	public ProjectTreeInstanceCellEditor(JTree projectTree) {
		if (projectTree == null) {
			throw new IllegalArgumentException("ProjectTree can't be null.");
		}
		this.projectTree = projectTree;
		initEditorComponent();
	}

	private void initEditorComponent() {
		// One shared listener, so a press on either the panel or the label cancels editing.
		final CancelEditingListener cancelEditingListener = new CancelEditingListener();
		horizontalStrut1 = Box.createHorizontalStrut(2);
		horizontalStrut1.setFocusable(false);
		horizontalStrut2 = Box.createHorizontalStrut(2);
		horizontalStrut2.setFocusable(false);
		// Left-aligned with no gaps, so added buttons sit at the start of the row and the struts
		// alone set the spacing.
		final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 3));
		panel.setOpaque(true);
		panel.addMouseListener(cancelEditingListener);
		panel.setFocusable(false);
		editorComponent = panel;
		labelName = new JLabel();
		labelName.addMouseListener(cancelEditingListener);
		labelName.setFocusable(false);
		labelName.setFont(treeFont);
		labelName.setOpaque(false);
		final ImageIcon startIcon = ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/Start16.png");
		final ImageIcon stopIcon = ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/Stop16.png");
		// Both actions share one remote manager and the tree; the trailing flag is true for the
		// start action and false for the stop one.
		final ConfiguratorRemoteManager remoteManager = new ConfiguratorRemoteManagerImpl();
		buttonStart = createButton(new ActionStartStopInstance(null,"\u0417\u0430\u043f\u0443\u0441\u0442\u0438\u0442\u044c", startIcon, remoteManager, projectTree, true), treeFont, focusPainted);
		buttonStop = createButton(new ActionStartStopInstance(null,"\u041e\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c", stopIcon, remoteManager, projectTree, false), treeFont, focusPainted);
	}

	private JButton createButton(Action action, Font font, boolean focusPainted) {
		final JButton button = new JButton(action);
		button.setFont(font);
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setOpaque(false);
		button.setFocusPainted(focusPainted);
		// Buttons never take focus, so the tree keeps keyboard focus while the editor is open.
		button.setFocusable(false);
		button.setRequestFocusEnabled(false);
		// Ends editing after a click so the row goes back to its plain rendering.
		button.addActionListener(new StopEditingListener());
		button.addChangeListener(new ButtonChangeListener(BorderFactory.createEmptyBorder()));
		return button;
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value,
			boolean isSelected, boolean expanded, boolean leaf, int row) {
		this.value = value;
		// Buttons from the previous cell must go, otherwise a stale Start or Stop would stay
		// beside the new label.
		editorComponent.removeAll();
		labelName.setComponentOrientation(tree.getComponentOrientation());
		// A button disabled while the tree was disabled stays disabled here until
		// addButtonForInstance enables it again when it adds that button.
		buttonStart.setEnabled(tree.isEnabled() && buttonStart.isEnabled());
		buttonStop.setEnabled(tree.isEnabled() && buttonStop.isEnabled());
		if (isSelected) {
			labelName.setForeground(selectionForeground);
			buttonStart.setForeground(selectionForeground);
			buttonStop.setForeground(selectionForeground);
			editorComponent.setBackground(selectionBackground);
		} else {
			labelName.setForeground(textForeground);
			buttonStart.setForeground(textForeground);
			buttonStop.setForeground(textForeground);
			editorComponent.setBackground(textBackground);
		}
		final String text = tree.convertValueToText(value, isSelected, expanded, leaf, row, false);
		labelName.setText(text);
		
		// Buttons are added before the label, so they appear to its left.
		createControlls(value);
		editorComponent.add(labelName);
		
		return editorComponent;
	}

	/**
	 * Non-node values and nodes holding anything else get no buttons, leaving only the label.
	 */
	private void createControlls(Object value) {
		if (value instanceof DefaultMutableTreeNode) {
			final Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
			if (userObject instanceof Instance) {
				final Instance instance = (Instance) userObject;
				addButtonForInstance(instance);
				return;
			}
			else if (userObject instanceof TreeNodeStringObject) {
				// A set drops duplicate instances; elements of the determinant that are not
				// Instance objects are skipped.
				final Set<Instance> instances = new HashSet<Instance>();
				final TreeNodeStringObject treeNodeStringObject = (TreeNodeStringObject) userObject;
				final Object determinant = treeNodeStringObject.getDeterminant();
				if (determinant instanceof Collection<?>) {
					final Collection<?> maybeInstances = (Collection<?>) determinant;
					for (Object maybeInstance : maybeInstances) {
						if (maybeInstance instanceof Instance) {
							instances.add((Instance) maybeInstance);
						}
					}
				}
				if (!instances.isEmpty()) {
					for (Instance instance : instances) {
						addButtonForInstance(instance);
					}
					return;
				}
			}
		}
	}

	private void addButtonForInstance(Instance instance) {
		// Undetermined instances add nothing, so a row whose instances are all undetermined shows
		// no button.
		if (!instance.isUndetermined()) {
			final Component[] components = editorComponent.getComponents();
			if (instance.isOn()) {
				// The contains check keeps each button to one copy: a group of three running
				// instances shows one Stop, while a group mixing running and stopped ones shows
				// both Stop and Start.
				if (!ArrayUtils.contains(components, buttonStop)) {
					buttonStop.setEnabled(true);
					editorComponent.add(buttonStop);
					editorComponent.add(horizontalStrut1);
				}
			}
			else {
				if (!ArrayUtils.contains(components, buttonStart)) {
					buttonStart.setEnabled(true);
					editorComponent.add(buttonStart);
					editorComponent.add(horizontalStrut2);
				}
			}
		}
	}

	@Override
	public boolean isCellEditable(EventObject anEvent) {
		// Only left presses with no other button or modifier key held pass; Shift plus left click
		// gives false because the modifier mask must match exactly.
		if (super.isCellEditable(anEvent)) {
			if (anEvent instanceof MouseEvent) {
				if ( ((MouseEvent) anEvent).getModifiersEx() == MouseEvent.BUTTON1_DOWN_MASK ) {
					return true;
				}
				else {
					return false;
				}
			}
			else {
				return true;
			}
		}
		else {
			return false;
		}
	}
	
	@Override
	public Object getCellEditorValue() {
		// Editing never changes the node: its user object is returned as is, or the value's text
		// for any other value.
		if (value instanceof DefaultMutableTreeNode) {
			return ((DefaultMutableTreeNode) value).getUserObject();
		}
		return value.toString();
	}

	/**
	 * Installed on the panel and the label only, so presses on the buttons still reach their
	 * actions.
	 */
	private final class CancelEditingListener extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			cancelCellEditing();
		}
	}
	
	private final class StopEditingListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			stopCellEditing();
		}
	}
}
