/*
 * Static Swing table helpers: they reset a model's columns, build an HTML tooltip from one row,
 * pin a column's width, copy an array into a Vector and end a cell edit that is in progress. The
 * methods keep no state and do not depend on each other.
 */
package org.zalranix.npc.core.gui;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class Table {
	
	/**
	 * After String.format the doubled percent signs become a single %, the first %s takes the
	 * title shown bold in blue, and the second takes the joined column lines.
	 */
	public static final String HTML_HINT_TABLE = "<html>" +
	  "<table border=0 width=100%% cellpadding=\"5\">" +
	  "<tr><td width=100%%><font color=blue><b>%s</b></font>%s</td></tr>" + 
	  "</table>" +
	"</html>";
	
	public static final String HTML_HINT_TABLE_COLUMN = "<br><b>%s:&nbsp;</b>%s";
	
	public static void createColumns(DefaultTableModel table, String[] columnNames) {
		// Clearing to zero columns first means a repeated call replaces the header instead of
		// adding to it.
		table.setColumnCount(0);
		for (int i = 0; i < columnNames.length; i++) {
			table.addColumn(columnNames[i]);
		}
	}
	
	/**
	 * Returns null for a null model or a model with no columns. Otherwise a row with Name=A and
	 * Id=7 gives "<br><b>Name:&nbsp;</b>A<br><b>Id:&nbsp;</b>7" inside the template, and a null
	 * cell prints as null.
	 */
	public static String createToolTip(TableModel table, String tableName, int row) {
		if (table == null) {
			return null;
		}
		String tip = "";
		for (int i = 0; i < table.getColumnCount(); i++) {
			Object value = table.getValueAt(row, i);
			tip += String.format(HTML_HINT_TABLE_COLUMN, table.getColumnName(i), value);
		}
		if (tip.length() == 0) return null;
		return String.format(HTML_HINT_TABLE, tableName, tip);
	}
	
	/**
	 * Setting equal preferred, minimum and maximum widths keeps the column from being resized.
	 */
	public static void fixColumn(TableColumn column, int columnWidth) {
		column.setPreferredWidth(columnWidth);
		column.setMaxWidth(columnWidth);
		column.setMinWidth(columnWidth);
	}
	
	public static Vector<Object> convertToVector(Object[] anArray) {
		if (anArray == null) return null;
		Vector<Object> v = new Vector<Object>(anArray.length);
		for (int i = 0; i < anArray.length; i++) {
			v.addElement(anArray[i]);
		}
		return v;
	}

	/**
	 * Does nothing when no cell is being edited. Otherwise stopCellEditing tries to store the
	 * edited value in the model.
	 */
	public static void commitEditing(JTable table) {
		TableCellEditor cellEditor = table.getCellEditor();
	    if (cellEditor != null) {
	        cellEditor.stopCellEditing();
	    }
	}
	
	
}
