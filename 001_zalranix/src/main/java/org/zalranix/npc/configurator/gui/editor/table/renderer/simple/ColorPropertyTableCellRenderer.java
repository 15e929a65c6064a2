/*
 * Shows a cell's Color in the ColorViewPanel created by initViewComponent and styles it from the
 * row's key. Styling applies only when column 0 holds an Attribute and color effects are on. A
 * non-nullable attribute whose column-1 value is null or empty turns the text red. A column-1
 * value that differs from the attribute's default turns the font bold.
 */
package org.zalranix.npc.configurator.gui.editor.table.renderer.simple;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JTable;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.project.PropertyFactory;
import org.zalranix.npc.configurator.gui.editor.table.renderer.AbstractComplexValueTableCellRenderer;
import org.zalranix.util.ColorViewPanel;

public class ColorPropertyTableCellRenderer extends AbstractComplexValueTableCellRenderer {
	
	private ColorViewPanel colorViewPanel;
	
	@Override
	protected JComponent initViewComponent() {
		colorViewPanel = new ColorViewPanel();
		return colorViewPanel;
	}

	@Override
	public void prepareTableCellRendererComponent(JTable table, Object value, int row, int column) {
		
		boolean bold = false;
		boolean red = false;
		
		Object key = table.getValueAt(row, 0);
		if ( key instanceof Attribute && isColorEffects() ) {

			Attribute atr = (Attribute) key;
			Object atrVal = table.getValueAt(row, 1);
			
			if ( !atr.isNullable() ) {
				
				if ( atrVal==null || atrVal.equals("") )	{
					red = true;
				}
			}
			
			// A null value counts as changed only when the attribute has a non-null default. A
			// non-null value is compared with the default that PropertyFactory derives.
			if ( 		(atrVal==null && atr.getDefaultValue()!=null)
					|| (atrVal!=null && !atrVal.equals( PropertyFactory.getDefaultValue(atr, atr.getDefaultValue()) ) ) )
			{
				bold = true;
			}
		}
		
		if (red) {
			colorViewPanel.setForeground(Color.RED);
		}
		colorViewPanel.setFont(bold ? table.getFont().deriveFont(Font.BOLD) : table.getFont());
		
		// The value must be null or a Color, otherwise the cast throws ClassCastException.
		colorViewPanel.setColor((Color)value);
	}
	
}
