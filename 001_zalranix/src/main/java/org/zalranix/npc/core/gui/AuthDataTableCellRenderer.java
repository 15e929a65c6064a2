/*
 * Renders table cells in a BorderLayout panel: a JComponent value is put into the panel's center
 * as it is, and any other value is shown as wrapped, read-only text in one reused text area. The
 * parent's getTableCellRendererComponent first calls prepareTableCellRendererComponent, then sets
 * colors, border, font and width on the panel and copies its colors and font onto the child placed
 * there.
 */
package org.zalranix.npc.core.gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * Umoznuje renderovanie authdata v tabulke. Hodnoty typu JComponent zobrazi
 * priamo, ostatne hodnoty ako zalamovany text.
 */
public class AuthDataTableCellRenderer extends AbstractTableCellRenderer {

	/**Komponent ktorý bude renderovaný*/
	protected JPanel cellRendererComponent;

	private JTextArea defaultViewComponent;

	/**
	 * Konstruktor.
	 */
	public AuthDataTableCellRenderer() {
		super();
		cellRendererComponent = new JPanel(new BorderLayout());
		cellRendererComponent.setOpaque(true);
		cellRendererComponent.setBorder(noFocusBorder);

		defaultViewComponent = new JTextArea();
		defaultViewComponent.setWrapStyleWord(true);
		defaultViewComponent.setLineWrap(true);
		defaultViewComponent.setBorder(BorderFactory.createEmptyBorder());
		defaultViewComponent.setOpaque(true);
		defaultViewComponent.setEditable(false);

		// The parent field must point at the panel, or the parent would keep styling and returning
		// its own JLabel instead of this panel.
		super.cellRendererComponent = cellRendererComponent;
	}

	/** Prepare component for table renderer. */
	@Override
	public void prepareTableCellRendererComponent(JTable table, Object value,
			int row, int column) {
		if (value instanceof JComponent) {
			cellRendererComponent.removeAll();
			cellRendererComponent.add((JComponent) value, BorderLayout.CENTER);
		} else {
			String text = (value != null) ? value.toString() : "";
			defaultViewComponent.setText(text);
			defaultViewComponent.setSize(table.getColumnModel()
					.getColumn(column).getWidth() - 3, 5);
			// The text area is swapped back in only when it is not already the first child, so
			// consecutive text cells skip removeAll and add.
			if (cellRendererComponent.getComponentCount() == 0
					|| !defaultViewComponent.equals(cellRendererComponent
							.getComponent(0))) {
				cellRendererComponent.removeAll();
				cellRendererComponent.add(defaultViewComponent,
						BorderLayout.CENTER);
			}
		}
	}
}
