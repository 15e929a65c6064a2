/*
 * Renders a cell as an editable combo box instead of the inherited panel. Its model is filled
 * either from a List value or from a stored fallback list. The combo is built once in the
 * constructor, where its nested editor text fields lose their borders. Each render call resets the
 * background, size, red and bold styling and the model. A List value also replaces the fallback
 * list, so later cells whose value is not a list choose from it.
 */
package org.zalranix.npc.configurator.gui.editor.table.renderer.simple;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.project.PropertyFactory;
import org.zalranix.npc.configurator.gui.editor.table.renderer.AbstractTableCellRenderer;
import org.zalranix.npc.configurator.gui.editor.table.renderer.NAListCellRenderer;

public class ListPropertyTableCellRenderer extends StringPropertyTableCellRenderer {
	
	private JComboBox comboBox;
	
	/**
	 * Fallback choices used when a cell's value is not itself a List. Rendering a List value
	 * replaces them.
	 */
	private List<?> comboList;
	
	protected ListCellRenderer renderer;
	
	public ListPropertyTableCellRenderer() {
		this(new ArrayList<Object>());
	}
	
	public ListPropertyTableCellRenderer(Collection<?> comboCollection) {
		
		
		// The collection is copied, so later changes to the caller's collection do not reach the
		// fallback list.
		ArrayList<Object> comboList = new ArrayList<Object>(comboCollection);
		
		if (comboList!=null) {
			setListValues(comboList);
		}
		
		initGUI();
	}
	
	public ListPropertyTableCellRenderer(Object[] comboArray) {
		
		List<Object> comboList = new ArrayList<Object>();
		for (Object obj : comboArray) {
			comboList.add(obj);
		}
		setListValues(comboList);
		
		initGUI();
	}
	
	private void initGUI() {
		
		comboBox = new JComboBox();

		// Falls back to an NAListCellRenderer when no renderer has been stored yet.
		if (renderer == null) {
			renderer = new NAListCellRenderer();
		}
		comboBox.setRenderer(renderer);
		
		comboBox.setBorder(AbstractTableCellRenderer.noFocusBorder);
		// An editable combo holds an editor text field, which the walk below then reaches.
		comboBox.setEditable(true);
		
		// strip borders from the editor text field nested inside the combo box
		Stack<Container> containersStack = new Stack<Container>();
		containersStack.push(comboBox);
		
		// Walks depth-first with an explicit stack, visiting every container nested in the combo
		// box.
		while ( !containersStack.isEmpty() ) {
			
			Container container = containersStack.pop();
			for ( Component component : container.getComponents() ) {
				
				if (component instanceof JTextField) {
					((JTextField)component).setBorder( BorderFactory.createEmptyBorder() );
				}
				
				if (component instanceof Container) {
					containersStack.push((Container) component);
				}
			}
		}
	}
	
	/**
	 * Stores the renderer in the field that initGUI reads.
	 */
	public void setRenderer(ListCellRenderer renderer) {
		this.renderer = renderer;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		comboBox.setBackground( table.getBackground() );
		// Fixes the preferred width at 400 pixels and the height at the table's row height.
		comboBox.setPreferredSize( new Dimension(400, table.getRowHeight()) );
		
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
		
		if (red) {
			comboBox.setForeground(Color.RED);
		} else {
			comboBox.setForeground(table.getForeground());
		}
		comboBox.setFont( bold ? table.getFont().deriveFont(Font.BOLD) : table.getFont() );
		
		// When the value is a list, its first element becomes the selection; an empty list leaves
		// nothing selected.
		if (value instanceof List<?>) {
			
			List<?> values = (List<?>)value;
			
			DefaultComboBoxModel model = new DefaultComboBoxModel( values.toArray() );
			comboBox.setModel(model);
			model.setSelectedItem( values.isEmpty() ? null : values.get(0) );
			
			setListValues(values);
			
		} else {
			
			// With a non-empty fallback list, the model is rebuilt each time and its first entry
			// is selected, then the cell value is selected. Because the combo is editable, a value
			// not in the list still replaces that selection, so with a list of [A, B] a value of
			// "C" shows C, and null clears it.
			if (comboList.size()>0) {
				
				DefaultComboBoxModel model = new DefaultComboBoxModel( comboList.toArray() );
				comboBox.setModel(model);
				model.setSelectedItem( comboList.get(0) );				
				comboBox.setSelectedItem(value);
			}
		}
		
		return comboBox;
	}
	
	/**
	 * Keeps the given list itself, so later changes to it show up in the fallback choices.
	 */
	public void setListValues(List<?> list) {
		this.comboList = list;
	}
}
