/*
 * Renders numeric cells in a borderless formatted field and any other value in a placeholder
 * label, installing the chosen one in a shared bordered panel. Numeric strings are parsed to Long
 * before that choice. Styling follows column 0: a non-nullable Attribute with an empty column-1
 * value turns red, and a column-1 value that differs from the default turns bold. The render
 * override also limits the height of whatever component the base renderer returns to 24 pixels.
 */
package org.zalranix.npc.configurator.gui.editor.table.renderer.simple;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.text.Format;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.project.PropertyFactory;
import org.zalranix.npc.configurator.gui.editor.table.renderer.AbstractNPCCellRenderer;
import org.zalranix.npc.configurator.gui.editor.table.renderer.AbstractTableCellRenderer;

public class NumberPropertyTableCellRenderer extends AbstractNPCCellRenderer {
	
	protected JFormattedTextField formattedTextField;
	protected JLabel labelNI;
	
	public NumberPropertyTableCellRenderer() {
		
		cellRendererComponent = new JPanel(new BorderLayout());
		cellRendererComponent.setOpaque(true);
		cellRendererComponent.setDoubleBuffered(true);
		cellRendererComponent.setBorder(AbstractTableCellRenderer.noFocusBorder);
		
		labelNI = new JLabel("Н/З");
		labelNI.setOpaque(false);
		
		// The default-locale number format keeps at most three fraction digits by default, so
		// 1.23456 shows as 1.235.
		Format formatter = NumberFormat.getInstance();
		formattedTextField = new JFormattedTextField(formatter);
		formattedTextField.setOpaque(false);
		formattedTextField.setBorder( BorderFactory.createEmptyBorder() );
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	
		Component rendered = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Maximum 800 by 24 and minimum 8 by 24 pixels, so a layout that honors these limits keeps
		// the cell 24 pixels tall.
		rendered.setMaximumSize( new Dimension(800, 24 ) );
		rendered.setMinimumSize( new Dimension(8, 24 ) );
		return rendered;
	}

	@Override
	public void prepareTableCellRendererComponent(JTable table, Object value, int row, int column) {
		
		JComponent component = labelNI;
		if (value instanceof String) {
			// A numeric String is parsed as a Long, so "42" becomes 42; a non-numeric String
			// is left as it is and shows the placeholder label.
			try {
				value = new Long((String)value);
			} catch (NumberFormatException e) {
				// not a whole number
			}
		}
		// Long, Integer, Double and every other Number subclass use the formatted field.
		if ( value instanceof Number ) {
				
				formattedTextField.setValue(value);
				component = formattedTextField;
		}
		
		boolean bold = false;
		boolean red = false;
		
		Object key = table.getValueAt(row, 0);
		if ( key instanceof Attribute && isColorEffects() ) {

			
			Attribute atr = (Attribute) key;
			// The styling reads the raw column-1 value, not the parsed one, so an empty string
			// there still counts as missing.
			Object atrVal = table.getValueAt(row, 1);
			if ( !atr.isNullable() ) {
				
				if ( atrVal==null || atrVal.equals("") ) {
					red = true;
				}
			}
			
			if ( 		(atrVal==null && atr.getDefaultValue()!=null)
					|| (atrVal!=null && !atrVal.equals( PropertyFactory.getDefaultValue(atr, atr.getDefaultValue()) ) ) )
			{
				bold = true;
			}
		}
		
		// The shared components have their color reset on each call, so red does not carry over to
		// the next cell.
		component.setForeground(red ? Color.RED : cellRendererComponent.getForeground());
		component.setFont(bold ? table.getFont().deriveFont(Font.BOLD) : table.getFont());
		
		if ( cellRendererComponent.getComponentCount()==0 || !component.equals(cellRendererComponent.getComponent(0)) ) {
			
			cellRendererComponent.removeAll();
			cellRendererComponent.add(component, BorderLayout.CENTER);
		}
	}
	
}
