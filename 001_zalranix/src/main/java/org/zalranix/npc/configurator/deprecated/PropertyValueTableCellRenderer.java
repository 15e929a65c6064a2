/*
 * Deprecated renderer that builds a fresh component on each prepare call, chosen by the cell
 * value's type. A JComponent is embedded in a panel, a Color becomes a blank text area painted
 * that color, a List shows its first element, a Boolean becomes a checkbox, and anything else
 * shows its toString text. One shared wrapping text area serves the Color, List and default cases,
 * and the base class then colors whichever component was built.
 */
package org.zalranix.npc.configurator.deprecated;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;

@Deprecated
public class PropertyValueTableCellRenderer extends
		AbstractTableCellRenderer {

	private JTextArea defaultViewComponent;

	/**
	 * super() first runs the base initializer, so cellRendererComponent is a JLabel until the
	 * first prepare call replaces it.
	 */
	public PropertyValueTableCellRenderer() {
		super();
		defaultViewComponent = new JTextArea();
		defaultViewComponent.setWrapStyleWord(true);
		defaultViewComponent.setLineWrap(true);
		defaultViewComponent.setBorder(BorderFactory.createEmptyBorder());
		defaultViewComponent.setOpaque(true);
		defaultViewComponent.setEditable(false);
	}

	@Override
	public void prepareTableCellRendererComponent(JTable table,
			Object value, int row, int column) {
		if (value instanceof JComponent) {
			cellRendererComponent = new JPanel(new BorderLayout());
			cellRendererComponent.setOpaque(true);
			cellRendererComponent.setBorder(noFocusBorder);
			cellRendererComponent.add((JComponent) value, BorderLayout.CENTER);
		} else if (value instanceof Color) {
			Color color = (Color) value;
			// Clears text left from an earlier cell, since the same text area is reused.
			this.defaultViewComponent.setText(null);

			defaultViewComponent.setBackground(color);
			// Sizes the area to the column width less 3 pixels, for example 97 for a 100-pixel
			// column.
			defaultViewComponent.setSize(table.getColumnModel()
					.getColumn(column).getWidth() - 3, 5);

			cellRendererComponent = new JPanel(new BorderLayout());
			cellRendererComponent.setOpaque(true);
			cellRendererComponent.setBorder(noFocusBorder);
			// Adding the shared area to this new panel takes it out of any panel it was in before.
			cellRendererComponent.add(defaultViewComponent,
					BorderLayout.CENTER);
		} else if (value instanceof List<?>) {
			List<?> list = (List<?>) value;
			// An empty list or a null first element shows as empty text.
			Object obj = list.size() == 0 ? null : list.get(0);
			String text = obj == null ? null : obj.toString();
			defaultViewComponent.setText(text);

			defaultViewComponent.setBackground(table.getBackground());
			defaultViewComponent.setSize(table.getColumnModel()
					.getColumn(column).getWidth() - 3, 5);

			cellRendererComponent = new JPanel(new BorderLayout());
			cellRendererComponent.setOpaque(true);
			cellRendererComponent.setBorder(noFocusBorder);
			cellRendererComponent.add(defaultViewComponent,
					BorderLayout.CENTER);
		} else if (value instanceof Boolean) {
			JCheckBox checkBox = new JCheckBox();
			checkBox.setBorder(noFocusBorder);
			checkBox.setOpaque(true);
			boolean selected = ((Boolean) value);
			checkBox.setSelected(selected);
			checkBox.setBackground(table.getBackground());
			checkBox.setForeground(table.getForeground());

			cellRendererComponent = checkBox;
		} else {
			String text = value != null ? value.toString() : "";
			defaultViewComponent.setText(text);

			defaultViewComponent.setBackground(table.getBackground());
			defaultViewComponent.setSize(table.getColumnModel()
					.getColumn(column).getWidth() - 3, 5);

			cellRendererComponent = new JPanel(new BorderLayout());
			cellRendererComponent.setOpaque(true);
			cellRendererComponent.setBorder(noFocusBorder);
			cellRendererComponent.add(defaultViewComponent,
					BorderLayout.CENTER);
		}
	}
}
