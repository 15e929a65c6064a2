/*
 * Extends the complex-value renderer base with a per-cell preparation step that does nothing,
 * whatever the value, row or column.
 */
package org.zalranix.npc.configurator.gui.editor.table.renderer.simple;

import javax.swing.JTable;

import org.zalranix.npc.configurator.gui.editor.table.renderer.AbstractComplexValueTableCellRenderer;

public class CodePropertyTableCellRenderer extends AbstractComplexValueTableCellRenderer {
	
	@Override
	public void prepareTableCellRendererComponent(JTable table, Object value, int row, int column) {
	}
	
}
