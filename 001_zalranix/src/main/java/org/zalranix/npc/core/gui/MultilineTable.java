/*
 * Keeps each row of a JTable as tall as its tallest cell. While packing is on, every model change
 * and every column width change re-measures all rows. Each row's height is the largest preferred
 * height among its prepared renderers, and the table is resized to its new preferred height. An
 * optional title switches tooltips to ones built from the model row under the mouse.
 */
package org.zalranix.npc.core.gui;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table whose row heights follow the preferred height of their cells.
 */
public class MultilineTable extends JTable {

	private static final long serialVersionUID = 1012373805542771648L;

	/** should rows be repacked on change? */
	private boolean packRows;

	/**
	 * When non-null, getToolTipText builds tooltips from the model instead of asking the cell
	 * renderers.
	 */
	private String toolTipTitle;

	public MultilineTable() {
		super();

		this.packRows = true;
		this.initListeners();
	}

	public MultilineTable(TableModel dm) {
		super(dm);

		this.packRows = true;
		this.initListeners();
	}

	public MultilineTable(TableModel tableModel, String title) {
		this(tableModel);
		toolTipTitle = title;
	}

	public MultilineTable(TableModel dm, TableColumnModel cm) {
		super(dm, cm);

		this.packRows = true;
		this.initListeners();
	}

	public MultilineTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
		super(dm, cm, sm);

		this.packRows = true;
		this.initListeners();
	}

	public MultilineTable(int numRows, int numColumns) {
		super(numRows, numColumns);

		this.packRows = true;
		this.initListeners();
	}

	public MultilineTable(Vector<Object> rowData, Vector<Object> columnNames) {
		super((Vector) rowData, columnNames);

		this.packRows = true;
		this.initListeners();
	}

	public MultilineTable(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);

		this.packRows = true;
		this.initListeners();
	}

	private void initListeners() {
		this.getColumnModel().addColumnModelListener(new TableColumnModelListener() {

			public void columnAdded(TableColumnModelEvent e) {
			}

			public void columnRemoved(TableColumnModelEvent e) {
			}

			public void columnMoved(TableColumnModelEvent e) {
			}

			// The column model reports a column resize as a margin change, so wrapped cells are
			// re-measured for their new width.
			public void columnMarginChanged(ChangeEvent e) {
				if (MultilineTable.this.packRows) {
					MultilineTable.this.packRows();
				}
			}

			public void columnSelectionChanged(ListSelectionEvent e) {
			}
		});
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);

		if (this.packRows) {
			this.packRows();
		}
	}

	/**
	 * Returns the largest preferred height among the row's prepared renderers. For example, cells
	 * of 16, 48 and 32 give 48, and a table with no columns gives 0.
	 */
	public int getPreferredRowHeight(int rowIndex) {
		int height = 0;

		for (int i = 0; i < this.getColumnCount(); i++) {
			// get this cell's renderer and prepare it
			TableCellRenderer renderer = this.getCellRenderer(rowIndex,
					i);
			Component comp = this.prepareRenderer(renderer, rowIndex,
					i);

			// is this the new maximum height?
			height = Math.max(height, comp.getPreferredSize().height);
		}

		return height;
	}

	public void packRows() {
		this.packRows(0, this.getRowCount());
	}

	/**
	 * Packs rows from start up to but not including end. Rows already at their preferred height
	 * are left untouched and trigger no resize.
	 */
	public void packRows(int start, int end) {
		for (int i = start; i < end; i++) {
			int h = this.getPreferredRowHeight(i);

			// did the height change?
			if (this.getRowHeight(i) != h) {
				this.setRowHeight(i, h);

				// table size changed? repaint
				if (this.getSize().height != this.getPreferredSize().height) {
					this.setSize(this.getSize().width,
							this.getPreferredSize().height);
				}
			}
		}
	}

	public boolean isPackRows() {
		return this.packRows;
	}

	public void setPackRows(boolean packRow) {
		this.packRows = packRow;
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		if (toolTipTitle != null) {
			// rowAtPoint gives -1 when the mouse is below the last row, and that index is passed
			// on unchanged.
			int row = rowAtPoint(e.getPoint());
			return Table.createToolTip(getModel(), toolTipTitle, row);
		}
		return super.getToolTipText(e);
	}

}
