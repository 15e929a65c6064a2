/*
 * Shows a value's text in a read-only, word-wrapping text area, or a placeholder label when the
 * value is null, inside a shared bordered panel into which the chosen component is swapped. Column
 * 0 drives the styling. A non-nullable Attribute with a null or empty column-1 value turns red,
 * and a value that differs from the attribute's default turns bold.
 */
package org.zalranix.npc.configurator.gui.editor.table.renderer.simple;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.project.PropertyFactory;
import org.zalranix.npc.configurator.gui.editor.table.renderer.AbstractNPCCellRenderer;
import org.zalranix.npc.configurator.gui.editor.table.renderer.AbstractTableCellRenderer;

public class StringPropertyTableCellRenderer extends AbstractNPCCellRenderer {
	
	protected JLabel labelNI;
	protected JTextArea textArea;
	
	public StringPropertyTableCellRenderer() {
		
		cellRendererComponent = new JPanel(new BorderLayout());
		cellRendererComponent.setOpaque(true);
		cellRendererComponent.setDoubleBuffered(true);
		cellRendererComponent.setBorder(AbstractTableCellRenderer.noFocusBorder);
		
		labelNI = new JLabel("Н/З");
		labelNI.setOpaque(false);
		
		textArea = new JTextArea();
		textArea.setWrapStyleWord(true);
		textArea.setLineWrap(true);
		textArea.setBorder(AbstractTableCellRenderer.noFocusBorder);
		textArea.setOpaque(false);
		textArea.setEditable(false);
	}
	
	@Override
	public void prepareTableCellRendererComponent(JTable table, Object value, int row, int column) {
		
		JComponent component = labelNI;
		// An empty string still takes this branch and shows an empty text area, not the
		// placeholder.
		if (value!=null) {
			
			String text = value.toString();
			String oldText = textArea.getText();
			// The text is replaced only when it has changed, so rendering the same value again
			// leaves the document untouched.
			if ( !oldText.equals(text) ) {
				textArea.setText(text);
			}
			// The area gets the column width minus 3 pixels, so word wrapping is laid out for the
			// cell's width.
			textArea.setSize( table.getColumnModel().getColumn(column).getWidth() - 3, 5);
			component = textArea;
		}
				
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
			if ( ( atrVal==null && atr.getDefaultValue()!=null )
				|| ( atrVal!=null && !atrVal.equals( PropertyFactory.getDefaultValue(atr, atr.getDefaultValue()) ) ) )
			{
				bold = true;
			}
		}
		
		// Red is set only for this cell; other cells get the row's foreground back.
		if (red) {
			component.setForeground(Color.RED);
		} else {
			component.setForeground(cellRendererComponent.getForeground());
		}
		component.setFont(bold ? table.getFont().deriveFont(Font.BOLD) : table.getFont());
		
		// The panel's child is swapped only when switching between the label and the text area.
		if ( cellRendererComponent.getComponentCount()==0 || !component.equals(cellRendererComponent.getComponent(0)) ) {
			
			cellRendererComponent.removeAll();
			cellRendererComponent.add(component, BorderLayout.CENTER);
		}
	}
	
}
