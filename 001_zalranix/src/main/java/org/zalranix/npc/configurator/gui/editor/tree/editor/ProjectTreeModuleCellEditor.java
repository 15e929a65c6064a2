/*
 * Renders a module row of the project tree as an editor: a label inside a bordered panel, styled
 * to show the state of the InstanceModule held by the node. The label uses the regular font only
 * when the module's address parses as a byte, and it turns dark red when the module has not been
 * inquired. Editing starts only on a plain left press, and any press on the row cancels it.
 */
package org.zalranix.npc.configurator.gui.editor.tree.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.lang.StringUtils;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceModule;

public class ProjectTreeModuleCellEditor extends AbstractConfiguratorTreeCellEditor {
	private static final long serialVersionUID = 5828938899775778649L;
	private Object value;
	private Font italicTreeFont;
	private JComponent editorComponent;
	private JLabel label;
	
	public ProjectTreeModuleCellEditor() {
		initEditorComponent();
	}
	
	private void initEditorComponent() {
		final CancelEditingListener cancelEditingListener = new CancelEditingListener();
		
		// Derived once here so each call only has to switch between the two fonts.
		italicTreeFont = treeFont.deriveFont(Font.ITALIC);
		
		label = new JLabel();
		
		label.setFont(treeFont);
		label.setOpaque(false);
		label.setFocusable(false);
		label.addMouseListener(cancelEditingListener);
		
		editorComponent = new JPanel(new BorderLayout());
		editorComponent.setFocusable(false);
		editorComponent.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 3));
		editorComponent.setOpaque(true);
		editorComponent.add(label, BorderLayout.CENTER);
		editorComponent.addMouseListener(cancelEditingListener);
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value,
			boolean isSelected, boolean expanded, boolean leaf, int row) {
		this.value = value;
		label.setComponentOrientation(tree.getComponentOrientation());
		if (isSelected) {
			label.setForeground(selectionForeground);
			editorComponent.setBackground(selectionBackground);
		} else {
			label.setForeground(textForeground);
			editorComponent.setBackground(textBackground);
		}
		final String stringValue = tree.convertValueToText(value, isSelected, expanded, leaf, row, false);
		label.setText(stringValue);
		
		// Both flags start false, so any value that is not an InstanceModule node shows in italic
		// and dark red.
		boolean inquired = false;
		boolean validAddress = false;
		if (value instanceof DefaultMutableTreeNode) {
			final Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
			if (userObject instanceof InstanceModule) {
				final InstanceModule iModule = (InstanceModule) userObject;
				inquired = iModule.isInquired();
				String addressString = iModule.getAddress();
				// isNumeric accepts digits only and rejects null, so a minus sign or a null
				// address never reaches parseByte.
				if (StringUtils.isNumeric(addressString)) {
					try {
						// Byte range is -128 to 127: an address of "12" is valid and keeps the
						// regular font, while "300" throws and leaves the label italic.
						final byte address = Byte.parseByte(addressString);
						if (address >= 0) {
							validAddress = true;	
						}
					} catch (NumberFormatException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		label.setFont(validAddress ? treeFont : italicTreeFont);
		// Applied after the selection colors, so the dark red also replaces the selected
		// foreground.
		if (!inquired) {
			label.setForeground(Color.RED.darker());
		}
		
		return editorComponent;
	}
	
	@Override
	public boolean isCellEditable(EventObject anEvent) {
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
		// The user object is returned as is, so editing never alters the module; other values give
		// their text.
		if (value instanceof DefaultMutableTreeNode) {
			return ((DefaultMutableTreeNode) value).getUserObject();
		}
		return value.toString();
	}
	
	/**
	 * Installed on both the label and the panel, so a press anywhere in the row cancels editing.
	 */
	private final class CancelEditingListener extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			cancelCellEditing();
		}
	}
}
