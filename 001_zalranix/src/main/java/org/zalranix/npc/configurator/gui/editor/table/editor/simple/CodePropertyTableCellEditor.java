/*
 * Edits a project component's Java code string in a modal code editor dialog opened from the cell.
 * The original text is kept when the dialog returns nothing.
 */
package org.zalranix.npc.configurator.gui.editor.table.editor.simple;

import java.awt.Window;

import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.gui.editor.NPCDialogJavaCodeEditorFactory;
import org.zalranix.npc.configurator.gui.editor.table.editor.AbstractComplexPropertyTableCellEditor;

/**
 * Панель для редактирования кода
 *
 */
public class CodePropertyTableCellEditor extends
		AbstractComplexPropertyTableCellEditor {

	private static final long serialVersionUID = 5127972710628938271L;

	private final ProjectComponent projectComponent;

	public CodePropertyTableCellEditor(ProjectComponent projectComponent) {
		this.projectComponent = projectComponent;
	}

	@Override
	protected Object openEditorDialog(Object initialValue,
			Window windowAncestor) {
		// The cell value must be a String or null, because it is cast directly. A null result from
		// the dialog counts as a cancel, and the initial string is returned unchanged.
		String initialString = (String) initialValue;
		String selectedString = NPCDialogJavaCodeEditorFactory
				.showAlgoritmDialog(windowAncestor,
						"Редатор Java кода", initialString, projectComponent);
		return (selectedString != null) ? selectedString : initialString;
	}
}
