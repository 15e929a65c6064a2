/*
 * Edits a table cell as plain text in a single JTextField. setValue treats null as an empty
 * string, fills the field, and then focuses it with the caret placed after the last character.
 */
package org.zalranix.npc.configurator.gui.editor.table.editor.simple;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.Position;

import org.zalranix.npc.configurator.gui.editor.table.editor.AbstractTableCellEditor;

public class StringPropertyTableCellEditor extends AbstractTableCellEditor {

	private static final long serialVersionUID = 8683502620512570121L;

	private JTextField textField;

	/* @see javax.swing.CellEditor#getCellEditorValue() */
	@Override
	public Object getCellEditorValue() {
		return textField.getText();
	}

	/* @see org.zalranix.npc.configurator.gui.editor.table.editor.AbstractTableCellEditor#initEditorComponent() */
	@Override
	protected JComponent initEditorComponent() {
		textField = new JTextField();
		textField.setBorder(editorBorder);

		return textField;
	}

	/* @see org.zalranix.npc.configurator.gui.editor.table.editor.AbstractTableCellEditor#setValue(java.lang.Object) */
	@Override
	public void setValue(Object value) {
		if (value == null) {
			value = "";
		}
		super.setValue(value);

		// The cast requires a String; any other non-null value raises ClassCastException.
		textField.setText((String) value);

		// Focus and caret placement are deferred with invokeLater so they run after the current
		// event has been handled.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Document document = textField.getDocument();
				Position endPosition = document.getEndPosition();
				textField.requestFocus();
				// A Swing document's end position is one past its length, so subtracting one puts
				// the caret after the last character; for "abc" the end offset is 4 and the caret
				// goes to 3.
				textField.setCaretPosition(endPosition.getOffset() - 1);
			}
		});
	}

}
