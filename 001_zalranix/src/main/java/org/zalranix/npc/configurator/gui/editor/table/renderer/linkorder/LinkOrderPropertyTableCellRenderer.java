/*
 * Extends the complex-value renderer base with a per-cell preparation step that leaves the view
 * unchanged for every value, row and column.
 */
package org.zalranix.npc.configurator.gui.editor.table.renderer.linkorder;

import javax.swing.JTable;

import org.zalranix.npc.configurator.gui.editor.table.renderer.AbstractComplexValueTableCellRenderer;

public class LinkOrderPropertyTableCellRenderer extends AbstractComplexValueTableCellRenderer {
	
	@Override
	public void prepareTableCellRendererComponent(JTable table, Object value, int row, int column) {
	}

}
