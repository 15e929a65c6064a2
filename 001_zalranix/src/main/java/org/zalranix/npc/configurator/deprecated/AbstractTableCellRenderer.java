/*
 * Base Swing table renderer that lets a subclass fill or replace cellRendererComponent in
 * prepareTableCellRendererComponent. It then applies the table's selection, focus and plain
 * colors, and the focus border, to whatever component results. The instance initializer builds a
 * default opaque JLabel through the overridable initTableCellRenderer, before any subclass
 * constructor body runs.
 */
package org.zalranix.npc.configurator.deprecated;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

@Deprecated
public abstract class AbstractTableCellRenderer implements TableCellRenderer {

	protected JComponent cellRendererComponent;

	{
		cellRendererComponent = initTableCellRenderer();
	}

	protected static final Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

	protected JComponent initTableCellRenderer() {
		JLabel component = new JLabel();
		component.setOpaque(true);
		component.setBorder(noFocusBorder);
		return component;
	}

	public Dimension getPreferredSize() {
		return cellRendererComponent.getPreferredSize();
	}

	public abstract void prepareTableCellRendererComponent(JTable table,
			Object value, int row, int column);

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// Called first because a subclass may swap cellRendererComponent here; all coloring below
		// then applies to the new component.
		prepareTableCellRendererComponent(table, value, row, column);

		if (isSelected) {
			cellRendererComponent.setForeground(table
					.getSelectionForeground());
			cellRendererComponent.setBackground(table
					.getSelectionBackground());
		} else {
			cellRendererComponent.setForeground(table.getForeground());
			cellRendererComponent.setBackground(table.getBackground());
		}

		if (hasFocus) {
			cellRendererComponent.setBorder(UIManager
					.getBorder("Table.focusCellHighlightBorder"));
			// Focus colors apply only to an editable, unselected, focused cell, and a null
			// UIManager color leaves the table color set above.
			if (!isSelected && table.isCellEditable(row, column)) {
				Color col;
				col = UIManager.getColor("Table.focusCellForeground");
				if (col != null) {
					cellRendererComponent.setForeground(col);
				}
				col = UIManager.getColor("Table.focusCellBackground");
				if (col != null) {
					cellRendererComponent.setBackground(col);
				}
			}
		} else {
			cellRendererComponent.setBorder(noFocusBorder);
		}

		// Children of a container renderer, such as a panel holding a text area, get the selection
		// colors and font copied to them; in unselected cells the children keep their own colors.
		if (isSelected) {
			for (Component component : cellRendererComponent
					.getComponents()) {
				component.setForeground(cellRendererComponent
						.getForeground());
				component.setBackground(cellRendererComponent
						.getBackground());
				component.setFont(cellRendererComponent.getFont());
			}
		}

		return cellRendererComponent;
	}
}
