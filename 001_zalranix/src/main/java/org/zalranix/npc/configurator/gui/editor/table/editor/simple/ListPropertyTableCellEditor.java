/*
 * Edits a choice cell with a combo box whose items come from a List. A List value fills the items,
 * and its first element is selected. getCellEditorValue returns the same shape: a new list with
 * the current selection moved to the front, so the value can go back into the table and be loaded
 * again. A null entry at the front can stand for "not set". It is drawn by NAListCellRenderer
 * unless another renderer was set before the combo box was built. A value that is not a List only
 * changes the selection.
 */
package org.zalranix.npc.configurator.gui.editor.table.editor.simple;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;

import org.zalranix.npc.configurator.gui.editor.table.editor.AbstractTableCellEditor;
import org.zalranix.npc.configurator.gui.editor.table.renderer.NAListCellRenderer;

/**
 * Ячейка редактирования служебных свойств объекта
 */
public class ListPropertyTableCellEditor extends AbstractTableCellEditor
{
    private static final long serialVersionUID = 2111912235271304282L;

    /**
     * Created in initEditorComponent. setValue dereferences it, so each constructor that calls
     * setValue needs it to exist by then.
     */
    protected JComboBox comboBox;
    protected ListCellRenderer renderer;

    public ListPropertyTableCellEditor()
    {
    }

    public ListPropertyTableCellEditor(Object value)
    {
        setValue(value);
    }

    /**
     * Конструктор для пустого объекта
     * @param values - набор допустимых значений
     * @param useNAItem - флаг включения нового значения во множество "Не задано"
     */
    public ListPropertyTableCellEditor(Object[] values, boolean useNAItem)
    {
        // The array is copied into a modifiable list so that null can be inserted at the front.
        // For example, {"A","B"} with useNAItem becomes [null, "A", "B"], and "not set" is
        // selected first.
        List<Object> list = new ArrayList<Object>();
        for (Object o : values)
        {
            list.add(o);
        }
        if (useNAItem)
            list.add(0, null);
        setValue(list);
    }
    public ListPropertyTableCellEditor(Collection<?> values, boolean useNAItem)
    {
        // Copying leaves the caller's collection untouched by the insert of null.
        List<Object> list = new ArrayList<Object>(values);
        if (useNAItem)
            list.add(0, null);
        setValue(list);
    }
    public ListPropertyTableCellEditor(List<?> values, boolean useNAItem)
    {
        List<Object> list = new ArrayList<Object>(values);
        if (useNAItem)
            list.add(0, null);
        setValue(list);
    }
    public ListPropertyTableCellEditor(Object value, boolean useNAItem)
    {
        setValue(value);
    }

    public void setRenderer(ListCellRenderer renderer)
    {
        // The renderer is read only when initEditorComponent builds the combo box, so a later call
        // does not change a box that already exists.
        this.renderer = renderer;
    }

    @Override
    protected JComponent initEditorComponent()
    {
        comboBox = new JComboBox();
        if (renderer == null)
            renderer = new NAListCellRenderer();
        comboBox.setRenderer(renderer);
        // This Swing client property lets the combo box UI use its table cell editor key handling.
        comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        comboBox.setBorder(editorBorder);
        comboBox.addActionListener(this);
        return comboBox;
    }

    @Override
    public JComponent prepareEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column)
    {
        JComponent editor = super.prepareEditorComponent(table, value,
                isSelected, row, column);
        // Matches the table's font, background and row height so that the combo box fits the row.
        // Only the preferred width is kept.
        Font valueFont = table.getFont();
        int rowHeight = table.getRowHeight(row);
        Dimension d = editor.getPreferredSize();
        editor.setFont(valueFont);
        editor.setBackground(table.getBackground());
        editor.setPreferredSize(new Dimension(d.width, rowHeight));
        return editor;
    }

    @Override
    public void setValue(Object value)
    {
        super.setValue(value);
        // A List replaces the whole model and selects its first element; for example, [null, "A"]
        // selects null. An empty list gives an empty model with no selection.
        if (value instanceof List<?>)
        {
            List<?> list = (List<?>) value;
            DefaultComboBoxModel model = new DefaultComboBoxModel(
                    list.toArray());
            if (list.size() > 0)
                model.setSelectedItem(list.get(0));
            comboBox.setModel(model);
        } else
        {
            // For a combo box that is not editable, JComboBox only selects a value already among
            // its items, so any other value leaves the selection as it was.
            comboBox.setSelectedItem(value);
        }
    }

    @Override
    public Object getCellEditorValue()
    {
        // Rebuilds the item list with the selection moved to the front. For example, items [null,
        // "A", "B"] with "B" selected give ["B", null, "A"]. Only the first equal item is removed.
        Vector<Object> list = new Vector<Object>();
        int itemCount = comboBox.getItemCount();
        for (int i = 0; i < itemCount; i++)
            list.add(comboBox.getItemAt(i));
        Object selectedItem = comboBox.getSelectedItem();
        list.remove(selectedItem);
        list.insertElementAt(selectedItem, 0);
        return new ArrayList<Object>(list);
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent)
    {
        // Drag events do not select the cell, so dragging across rows leaves selection alone,
        // while plain clicks and events that are not mouse events do select it.
        if (anEvent instanceof MouseEvent)
        {
            MouseEvent e = (MouseEvent) anEvent;
            return e.getID() != MouseEvent.MOUSE_DRAGGED;
        }
        return true;
    }

    @Override
    public boolean stopCellEditing()
    {
        // For an editable box, actionPerformed makes the text typed in the editor the selected
        // item before editing ends, so getCellEditorValue sees it.
        if (comboBox.isEditable())
        {
            comboBox.actionPerformed(new ActionEvent(this, 0, ""));
        }

        return super.stopCellEditing();
    }
}
