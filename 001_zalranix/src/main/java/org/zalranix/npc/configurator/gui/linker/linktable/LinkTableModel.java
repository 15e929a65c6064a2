/*
 * A table model that cannot be edited and keeps one LinkAttribute per row in column 0. It also
 * keeps the same attributes in a separate list. getValueAt shows a placeholder string for null
 * cells, and getColumnClass reads the column type from the first row.
 */
package org.zalranix.npc.configurator.gui.linker.linktable;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.zalranix.npc.configurator.data.LinkAttribute;

public class LinkTableModel extends DefaultTableModel
{
    private static final long serialVersionUID = -3410346989824297662L;

    private List<LinkAttribute> data = new ArrayList<LinkAttribute>();

    @Override
    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    @Override
    public Class<?> getColumnClass(int c)
    {
        // The type is taken from row 0's cell, so a null there reports String because of the
        // placeholder, and a table with no rows throws on elementAt(0).
        return getValueAt(0, c).getClass();
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Vector<Object> rowVector = (Vector<Object>)dataVector.elementAt(rowIndex);
        Object data = rowVector.elementAt(columnIndex);

        // Empty cells, such as the columns that addRow leaves unset, are replaced so that
        // renderers never receive null.
        if (data == null)
        {
            data = "Н/Д";
        }

        return data;
    }

    public void addRow(LinkAttribute linkAttr)
    {
        // The attribute becomes column 0 of a new row, as the panels add it; the other cells stay
        // null.
        data.add(linkAttr);
        addRow(new Object[] { linkAttr });
    }
}
