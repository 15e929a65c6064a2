/*
 * Lets a table cell edit a boolean property through a centred check box. setValue loads the box,
 * and getCellEditorValue reads its selection back as a Boolean.
 */
package org.zalranix.npc.configurator.gui.editor.table.editor.simple;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

import org.zalranix.npc.configurator.gui.editor.table.editor.AbstractTableCellEditor;

/**
 * Ячейка редактирования логических свойств
 */
public class BooleanPropertyTableCellEditor extends AbstractTableCellEditor
{
    private static final long serialVersionUID = -4849556298720199950L;

    protected JCheckBox checkBox;

    @Override
    protected JComponent initEditorComponent()
    {
        // Registering this editor as the action listener makes each click on the box reach the
        // editor as an action event.
        checkBox = new JCheckBox();
        checkBox.setBorder(editorBorder);
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        checkBox.setSelected(false);
        checkBox.addActionListener(this);

        return checkBox;

    }

    @Override
    public Object getCellEditorValue()
    {
        return checkBox.isSelected();
    }

    @Override
    public void setValue(Object value)
    {
        // Only a Boolean or null is accepted. Null is shown as an unticked box, and FALSE is what
        // the base class receives instead of null.
        if(value != null && !(value instanceof Boolean))
            throw new IllegalArgumentException("value must be class of java.lang.Boolean");
        if(value == null) value = Boolean.FALSE;
        super.setValue(value);
        checkBox.setSelected((Boolean)value);
    }

    public void setEnabled(Boolean enabled)
    {
        // Calls made before initEditorComponent has created the box do nothing.
        if(checkBox != null) checkBox.setEnabled(enabled);
    }

}
