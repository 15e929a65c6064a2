package org.zalranix.util.table;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceManager;

/**
 * Static helpers for Swing tables that rebuild model columns, build HTML tooltips from a row, save
 * and restore column widths through workspace properties, and commit a pending cell edit.
 */
public class TableHelper
{
    /**
     * The doubled percent signs become single literal percent signs after formatting; the first
     * placeholder takes the header and the second the concatenated column lines.
     */
    public static final String HTML_HINT_TABLE = "<html><table border=0 width=100%%><tr><td width=100%%><font color=blue><b>%s</b></font>%s</td></tr></table></html>";
	public static final String HTML_HINT_TABLE_COLUMN = "<br><b>%s:&nbsp;</b>%s";
    public static final String HTML_HTML = "<html>%s</html>";

    public static String surroundWithHtml( String data )
    {
        return String.format(HTML_HTML, data);
    }

    public static void createColumns(DefaultTableModel tableModel, String[] header)
    {
        // Clearing the column count first means repeated calls replace the columns instead of
        // appending to them.
        tableModel.setColumnCount(0);

        for (int i = 0; i < header.length; ++i)
        {
            tableModel.addColumn( header[i] );
        }
    }

    public static String createToolTip(DefaultTableModel tableModel, String toolTipHeader, int row)
    {

        if(tableModel==null)
            return null;

        String properties = "";
        // Each column adds one line of the form name and value, so the tooltip lists the whole row
        // in column order.
        for(int i=0; i<tableModel.getColumnCount(); ++i)
        {
            Object data           = tableModel.getValueAt(row, i);
            if( data == null )
            {
                // Null cells are shown as a fixed placeholder text, and Booleans as one of two
                // fixed texts.
                data = "\u041d/\u0417";
            }
            else if(data instanceof Boolean)
            {
                data = ((Boolean) data) ? "\u0414\u0430" : "\u041d\u0435\u0442";
            }
            else if(data instanceof Color)
            {
                Color color = (Color) data;
                data = "[r=" + color.getRed() + ",g=" + color.getGreen() + ",b=" + color.getBlue() + "]";
            }

            properties += String.format(HTML_HINT_TABLE_COLUMN,tableModel.getColumnName(i),data);
        }

        // The string stays empty only when the model has no columns, in which case no tooltip is
        // produced.
        if (properties.equals("") )
            return null;

        return String.format(HTML_HINT_TABLE,toolTipHeader,properties);
    }

    public static void restoreColumnsSizes(JTable table, String propertyMain, String[] properties)
    {
        TableColumnModel columnModel = table.getColumnModel();
        if (columnModel != null)
        {
            // Auto-resize is turned off while widths are applied so that setting one column does
            // not redistribute space to the others; afterwards the mode is set to next-column
            // regardless of the earlier mode.
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            // The counter advances for every entry, including null or empty ones, so that entry i
            // always targets column i; for keys {"a", null, "c"} only columns 0 and 2 are
            // restored.
            int number = 0;
            for (String property : properties)
            {
                if(property!=null && !property.isEmpty())
                {
                    String columnSize = NPCWorkSpaceManager.getProperty(propertyMain, property);
                    if(columnSize!=null && number < columnModel.getColumnCount())
                    {
                        TableColumn column = columnModel.getColumn(number);

                        if (column.getResizable())
                        {
                            // A stored value that is not an integer makes parseInt throw and ends
                            // the restore.
                            column.setPreferredWidth( Integer.parseInt(columnSize));
                        }
                        else
                        {
                            column.setPreferredWidth(column.getWidth());
                        }
                    }
                }
                ++number;
            }

            table.setAutoResizeMode( JTable.AUTO_RESIZE_NEXT_COLUMN);
        }
    }

    public static void storeColumnsSizes(JTable table, String propertyMain, String[] properties)
    {
        TableColumnModel columnModel = table.getColumnModel();

        if (columnModel != null)
        {
            for (int i=0; i<properties.length; ++i)
            {
                if( i < columnModel.getColumnCount() && properties[i]!=null && !properties[i].isEmpty() )
                {
                   // Writes under the same keys that restoreColumnsSizes reads, so passing the
                   // same array to both round-trips the widths.
                   NPCWorkSpaceManager.setProperty(propertyMain,properties[i],Integer.toString(columnModel.getColumn(i).getWidth()));
                }
            }
        }
    }

    public static void fixColumn(TableColumn column, int fixedWidth)
    {
        // Setting the preferred, maximum and minimum widths to the same value pins the column so
        // the user cannot resize it.
        column.setPreferredWidth(fixedWidth);
        column.setMaxWidth(fixedWidth);
        column.setMinWidth(fixedWidth);
    }

    public static void commitEditing(JTable table)
    {
        TableCellEditor cellEditor = table.getCellEditor();
        
        // A cell editor exists only while a cell is being edited; stopping it writes the edited
        // value to the model.
        if( cellEditor != null )
        {
            cellEditor.stopCellEditing();
        }
    }
}
