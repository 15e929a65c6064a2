/*
 * Edits a float property in a formatted text field that uses the default locale number format with
 * at most five fraction digits. setValue accepts only a Float or null. getCellEditorValue converts
 * whatever Number the field holds to float. stopCellEditing commits typed text first, so the value
 * read back is the one on screen.
 */
package org.zalranix.npc.configurator.gui.editor.table.editor.simple;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

import org.zalranix.npc.configurator.gui.editor.table.editor.AbstractTableCellEditor;

/**
 * Ячейка редактирования вещественных свойств
 */
public class FloatPropertyTableCellEditor extends AbstractTableCellEditor
{
    private static final long serialVersionUID = -2048351318081664968L;

    protected JFormattedTextField formattedTextField;

    @Override
    protected JComponent initEditorComponent()
    {
        // Because the locale's format is used, 1234.56789 may show as "1,234.56789", and input is
        // parsed with the same separators. Longer fractions are shown rounded to five decimals.
        NumberFormat numberFormater = NumberFormat.getInstance();
        numberFormater.setMaximumFractionDigits(5);
        formattedTextField = new JFormattedTextField(numberFormater);
        formattedTextField.setBorder(editorBorder);
        formattedTextField.addActionListener(this);
        return formattedTextField;
    }

    @Override
    public Object getCellEditorValue()
    {
        // Parsing can yield a Long or a Double instead of a Float; typing 3, for example, gives a
        // Long. That is why the value is read through Number.
        Number f = (Number)formattedTextField.getValue();
        return f.floatValue();
    }

    @Override
    public void setValue(Object value)
    {
        if(value != null && !(value instanceof Float))
            throw new IllegalArgumentException("value must be class " +
                     "of java.lang.Float");
        // Null is replaced by 0.0, so both the base class and the field get 0.0 rather than null.
        if(value == null) value = new Float(0.0F);
        super.setValue(value);
        formattedTextField.setValue(value);
    }

    @Override
    public boolean stopCellEditing()
    {
        // A parse failure only prints the stack trace, and the field keeps its previous valid
        // value.
        if(formattedTextField.isEditable())
        {
            try {
                formattedTextField.commitEdit();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return super.stopCellEditing();
    }

}
