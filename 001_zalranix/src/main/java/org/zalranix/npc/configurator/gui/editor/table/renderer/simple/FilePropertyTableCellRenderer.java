/*
 * Shows a file path string in a transparent label, with placeholder text for null. It applies red
 * styling when a required value is empty and bold styling when the value differs from the default.
 * Both apply only when column 0 holds an Attribute and color effects are on.
 */
package org.zalranix.npc.configurator.gui.editor.table.renderer.simple;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.project.PropertyFactory;
import org.zalranix.npc.configurator.gui.editor.table.renderer.AbstractComplexValueTableCellRenderer;

public class FilePropertyTableCellRenderer extends AbstractComplexValueTableCellRenderer {
	
	private JLabel lblFile;
	
	@Override
	protected JComponent initViewComponent() {
		lblFile = new JLabel();
		lblFile.setOpaque(false);
		return lblFile;
	}

	@Override
	public void prepareTableCellRendererComponent(JTable table, Object value, int row, int column) {
		
		// The value must be a String or null, otherwise this cast throws ClassCastException.
		String file = (String)value;
		
		boolean bold = false;
		boolean red = false;
		
		Object key = table.getValueAt(row, 0);
		if ( key instanceof Attribute && isColorEffects() ) {

			Attribute atr = (Attribute) key;
			// Unlike the sibling renderers, this check uses the rendered value itself rather than
			// reading column 1 again.
			Object atrVal = file;
			
			if ( !atr.isNullable() ) {
				if ( atrVal==null || atrVal.equals("") )	{
					red = true;
				}
			}
			
			if ( 		(atrVal==null && atr.getDefaultValue()!=null)
					|| (atrVal!=null && !atrVal.equals( PropertyFactory.getDefaultValue(atr, atr.getDefaultValue()) ) ) )
			{
				bold = true;
			}
		}
		
		if (red) {
			lblFile.setForeground(Color.RED);
		}
		lblFile.setFont( bold ? table.getFont().deriveFont(Font.BOLD) : table.getFont());		
		
		lblFile.setText(file==null ? "Н/З" : file);
	}
	
}
