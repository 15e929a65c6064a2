/*
 * Renders Float values in a borderless formatted field and every other value in a placeholder
 * label. One of the two is swapped into a shared bordered panel. Each call picks the component and
 * colors it red when column 0 holds a non-nullable Attribute whose column-1 value is null or
 * empty. It bolds the component when that value differs from the attribute's default, and only
 * then installs it in the panel.
 */
package org.zalranix.npc.configurator.gui.editor.table.renderer.simple;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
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

public class FloatPropertyTableCellRenderer extends AbstractNPCCellRenderer {
	
	protected JFormattedTextField formattedTextField;
	protected JLabel labelNF;
	
	public FloatPropertyTableCellRenderer() {
		
		cellRendererComponent = new JPanel(new BorderLayout());
		cellRendererComponent.setOpaque(true);
		cellRendererComponent.setDoubleBuffered(true);
		cellRendererComponent.setBorder(AbstractTableCellRenderer.noFocusBorder);
		
		labelNF = new JLabel("Н/З");
		labelNF.setOpaque(false);
		
		NumberFormat formatter=NumberFormat.getInstance();
		// At most five fraction digits are shown, so 1.234567f displays as 1.23457. Grouping and
		// the decimal mark follow the default locale.
		formatter.setMaximumFractionDigits(5);
		
		formattedTextField = new JFormattedTextField(formatter);
		formattedTextField.setBorder( BorderFactory.createEmptyBorder() );
		formattedTextField.setOpaque(false);
	}
	
	@Override
	public void prepareTableCellRendererComponent(JTable table, Object value, int row, int column) {
		
		JComponent component = labelNF;
		// Only Float passes this test; a Double or Integer value shows the placeholder label.
		if ( value instanceof Float ) {
			
			formattedTextField.setValue(value);
			component = formattedTextField;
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
			
			if ( 		(atrVal==null && atr.getDefaultValue()!=null)
					|| (atrVal!=null && !atrVal.equals( PropertyFactory.getDefaultValue(atr, atr.getDefaultValue()) ) ) )
			{
				bold = true;
			}
		}
		
		if (red) {
			component.setForeground(Color.RED);
		} else {
			// The field and the label are shared across cells, so resetting the color stops one
			// red cell from tinting the cells drawn after it.
			component.setForeground(cellRendererComponent.getForeground());
		}
		component.setFont(bold ? table.getFont().deriveFont(Font.BOLD) : table.getFont());
		
		// The child is replaced only when the chosen component differs from the one already in the
		// panel.
		if ( cellRendererComponent.getComponentCount()==0 || !component.equals(cellRendererComponent.getComponent(0)) ) {
			
			cellRendererComponent.removeAll();
			cellRendererComponent.add(component, BorderLayout.CENTER);
		}
	}
	
}
