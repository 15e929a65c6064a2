/*
 * Renders a cell as a centered check box inside an opaque bordered panel. The box is ticked only
 * when the cell value is Boolean.TRUE. The constructor builds the panel once, and each preparation
 * call updates the same shared check box.
 */
package org.zalranix.npc.configurator.gui.editor.table.renderer.simple;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.zalranix.npc.configurator.gui.editor.table.renderer.AbstractNPCCellRenderer;
import org.zalranix.npc.configurator.gui.editor.table.renderer.AbstractTableCellRenderer;

public class BooleanPropertyTableCellRenderer extends AbstractNPCCellRenderer {

	protected JCheckBox checkBox;
		
	public BooleanPropertyTableCellRenderer() {
		
		checkBox = new JCheckBox();
		// Transparent so that the opaque panel behind it supplies the cell background.
		checkBox.setOpaque(false);
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		
		cellRendererComponent = new JPanel(new BorderLayout());
		cellRendererComponent.setOpaque(true);
		cellRendererComponent.setDoubleBuffered(true);
		cellRendererComponent.setBorder(AbstractTableCellRenderer.noFocusBorder);
		
		cellRendererComponent.add(checkBox, BorderLayout.CENTER);
	}
	
	@Override
	public void prepareTableCellRendererComponent(JTable table, Object value, int row, int column) {

		// Null, FALSE and any value that is not a Boolean all leave the box unticked.
		boolean bValue = Boolean.TRUE.equals(value);
		checkBox.setSelected( bValue );		
		
		checkBox.setFont( table.getFont() );
	}
	
	/**
	 * When the check box exists, its argument is unboxed, so passing null then throws
	 * NullPointerException.
	 */
	public void setEnabled(Boolean isEnabled) {
		if (checkBox!=null) {
			checkBox.setEnabled(isEnabled);
		}
	}
	
}
