package org.zalranix.npc.configurator.gui.editor.table.editor.simple;

import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

import org.zalranix.npc.configurator.gui.editor.table.editor.AbstractTableCellEditor;

/**
 * Cell editor for numeric properties; the edited text must parse as a number and, on commit, as an
 * int.
 */
public class NumberPropertyTableCellEditor extends AbstractTableCellEditor {

	private static final long serialVersionUID = -9189465439911554017L;

	protected JFormattedTextField formattedTextField;

	/* @see org.zalranix.npc.configurator.gui.editor.table.editor.AbstractTableCellEditor#initEditorComponent() */
	@Override
	protected JComponent initEditorComponent() {
		// DecimalFormat.getInstance uses the default locale, so the decimal and grouping
		// separators follow that locale.
		Format format = DecimalFormat.getInstance();
		formattedTextField = new JFormattedTextField(format);
		formattedTextField.setBorder(editorBorder);
		formattedTextField.addActionListener(this);
		return formattedTextField;
	}

	/* @see javax.swing.CellEditor#getCellEditorValue() */
	@Override
	public Object getCellEditorValue() {
		return formattedTextField.getValue();
	}

	/* @see org.zalranix.npc.configurator.gui.editor.table.editor.AbstractTableCellEditor#setValue(java.lang.Object) */
	@Override
	public void setValue(Object value) {
		// Non-numeric values are rejected; null is shown as 0 rather than as an empty field.
		if (value != null && !(value instanceof Number)) {
			throw new IllegalArgumentException("value must be class of java.lang.Number");
		}
		if (value == null) {
			value = 0;
		}
		super.setValue(value);
		formattedTextField.setValue(value);
	}

	/* @see javax.swing.AbstractCellEditor#stopCellEditing() */
	@Override
	public boolean stopCellEditing() {
		// A non-editable field never stops editing, so the table stays in edit mode.
		if (formattedTextField.isEditable()) {
			// Attempt to commit the edited text of the cell
			try {
				formattedTextField.commitEdit();
				// At this point the cell can be stop editing since it is not corrupted
				Object value = formattedTextField.getValue();
				// Only a value whose text parses as an int passes: "12" stops editing, while
				// "12.5" or a value beyond the int range beeps and keeps the cell editing.
				Integer.parseInt(value.toString());
				return super.stopCellEditing();
			}
			catch (NumberFormatException exception) {
				Toolkit toolkit = Toolkit.getDefaultToolkit();
				toolkit.beep();
				// Leaves the cell in editing mode
				return false;
			}
			catch (ParseException exception) {
				// Leaves the cell in editing mode
				return false;
			}
		}
		return false;
	}

}
