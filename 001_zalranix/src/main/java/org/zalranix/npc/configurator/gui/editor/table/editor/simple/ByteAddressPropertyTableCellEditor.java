/*
 * Edits a small integer cell value in a JSpinner bounded from -1 to 127 with a step of 1. setValue
 * parses the incoming value as a byte, getCellEditorValue returns the spinner's Integer, and
 * stopCellEditing commits typed text before the base class ends editing.
 */
package org.zalranix.npc.configurator.gui.editor.table.editor.simple;

import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.zalranix.npc.configurator.gui.editor.table.editor.AbstractTableCellEditor;

/**
 * Ячейка редактирования адреса транспортного канала
 */
public class ByteAddressPropertyTableCellEditor extends AbstractTableCellEditor
{
    private static final long serialVersionUID = -3752868084769260805L;

    protected JSpinner spinner;

    @Override
    protected JComponent initEditorComponent()
    {
        // The bounds -1 to 127 lie inside the signed byte range that setValue parses with.
        SpinnerNumberModel spinnerNumberModel = new SpinnerNumberModel();
        spinnerNumberModel.setMinimum(new Integer(-1));
        spinnerNumberModel.setMaximum(new Integer(127));
        spinnerNumberModel.setStepSize(new Integer(1));

        spinner = new JSpinner(spinnerNumberModel);

        spinner.setBorder(editorBorder);
        spinner.addFocusListener(this);

        return spinner;
    }

    @Override
    public Object getCellEditorValue()
    {
        return spinner.getValue();
    }

    @Override
    public void setValue(Object value)
    {
        // Text that does not parse as a byte, such as "300" or "abc", leaves the spinner at 0,
        // while the base class still gets the raw value. For example, "12" shows as 12.
        Byte val = 0;
        if (value != null)
        {
            try
            {
                val = Byte.valueOf(value.toString());
            } catch (NumberFormatException e)
            {
                /* игнорируем */
            }
        }
        super.setValue(value);
        // The number model works with Integer bounds, so the byte is widened before it is set.
        spinner.setValue(Integer.valueOf(val.intValue()));
    }

    @Override
    public boolean stopCellEditing()
    {
        try
        {
            // Pushes text still typed in the spinner's editor into the model. If the text does not
            // parse, only the stack trace is printed and the model keeps its last valid value.
            spinner.commitEdit();
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return super.stopCellEditing();
    }
}
