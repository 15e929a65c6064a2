/*
 * A JTree cell editor that edits the destination name of a ProjectInstanceImportContainer node in
 * a plain text field. The delegate loads the name in setValue and returns the container as the
 * editor value. On Enter it stores a changed name only if it matches none of the instance names
 * the importer reports for the destination project and parent node, ignoring case; on a clash it
 * beeps.
 */
package org.zalranix.npc.configurator.gui.editor.tree.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeNode;

import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.engine.exchange.data.ImportedTreeNode;
import org.zalranix.npc.configurator.engine.exchange.data.ProjectInstanceImportContainer;
import org.zalranix.npc.configurator.engine.exchange.data.ProjectTreeNodesImporter;
import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;

public class ProjectInstanceImportContainerCellEditor extends DefaultCellEditor {

	private static final long serialVersionUID = -2480151233892288513L;

	public ProjectInstanceImportContainerCellEditor() {
		super(new JTextField());

		JTextField textField = (JTextField) editorComponent;

		// The superclass already registered its own delegate on the text field; removing it first
		// means only the replacement delegate handles Enter.
		textField.removeActionListener(delegate);
		delegate = new TextFieldEditorDelegate(textField);

		Font font = UIManager.getFont("Tree.font");
		textField.setFont(font);

		Color selectionBorderColor = UIManager
				.getColor("Tree.selectionBorderColor");
		textField.setBorder(BorderFactory.createLineBorder(selectionBorderColor));

		textField.addActionListener(delegate);
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
			boolean leaf, int row) {
		editorComponent.setComponentOrientation(tree.getComponentOrientation());
		editorComponent.setEnabled(tree.isEnabled());
		delegate.setValue(value);
		return editorComponent;
	}

	private class TextFieldEditorDelegate extends EditorDelegate {
		private static final long serialVersionUID = 1887287196583800446L;

		private final JTextField textField;

		private TextFieldEditorDelegate(JTextField textField) {
			super();
			this.textField = textField;
		}

		@Override
		public void setValue(Object value) {
			super.setValue(value);

			String text = null;
			if (value instanceof ImportedTreeNode) {
				Object userObject = ((ImportedTreeNode) value).getUserObject();
				if (userObject instanceof ProjectInstanceImportContainer) {
					text = ((ProjectInstanceImportContainer) userObject)
							.getDestinationName();
				}
			}
			// For any other node type the text stays null, which empties the field.
			textField.setText(text);

		}

		@Override
		public Object getCellEditorValue() {
			// The container is returned instead of the text, because a new name has already been
			// written into it by actionPerformed.
			if (value instanceof ImportedTreeNode) {
				return ((ImportedTreeNode) value).getUserObject();
			}
			return super.getCellEditorValue();
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			if (value instanceof ImportedTreeNode) {
				ImportedTreeNode importedTreeNode = (ImportedTreeNode) value;
				TreeNode parentNode = importedTreeNode.getParent();
				Object userObject = importedTreeNode.getUserObject();
				if (userObject instanceof ProjectInstanceImportContainer
						&& parentNode instanceof SelectableTreeNode) {
					ProjectInstanceImportContainer projectInstanceImportContainer = (ProjectInstanceImportContainer) userObject;
					String newInstanceName = textField.getText();
					// A name that differs only in case counts as unchanged, so it skips the
					// uniqueness check and editing ends without a rename.
					if (!newInstanceName.equalsIgnoreCase(projectInstanceImportContainer.getDestinationName())) {
						// проверить имя на уникальность
						ProjectTreeNodesImporter importer = ProjectTreeNodesImporter.getInstance();
						Project destinationProject = importer.getTreeProject(importedTreeNode.getRoot());
						// Without a destination project the new name is not stored, and control
						// falls through to the superclass, which ends editing.
						if (null != destinationProject) {
							Set<String> existingInstancesNames = importer.getExistingInstancesNames(destinationProject,
									(SelectableTreeNode) parentNode);
							for (String string : existingInstancesNames) {
								if (newInstanceName.equalsIgnoreCase(string)) {
									// A clash beeps and returns before the superclass runs, so the
									// editor stays open with the rejected text.
									Toolkit.getDefaultToolkit().beep();
									return;
								}
							}
							projectInstanceImportContainer.setDestinationName(newInstanceName);
							super.actionPerformed(e);
							return;
						}
					}
				}
			}
			super.actionPerformed(e);
		}
	}
}
