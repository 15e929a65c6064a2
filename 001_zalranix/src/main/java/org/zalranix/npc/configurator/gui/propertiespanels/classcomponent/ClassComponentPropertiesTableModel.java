/*
 * Adapts a list of Attribute objects to a four-column Swing table showing name, short type name,
 * encode flag and default value; only the last two columns are written back through setValueAt.
 * Rows are appended one at a time by addRow, and each append fires a full data-changed event. A
 * cell edit fires a single-cell update, which NPCClassComponentPropertiesTable's tableChanged
 * listener receives.
 */
package org.zalranix.npc.configurator.gui.propertiespanels.classcomponent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.project.PropertyFactory;

public class ClassComponentPropertiesTableModel extends AbstractTableModel{
	
	private static final long serialVersionUID = -2068520240182615723L;

	private List<String> columnNames = new ArrayList<String>();
	
	private ArrayList<Attribute> rows = new ArrayList<Attribute>();
	
	public ClassComponentPropertiesTableModel(){
		columnNames.add("Свойство");
		columnNames.add("Тип");
		columnNames.add("Шифровать");
		columnNames.add("По умолчанию");
	}
	
	public void addRow(Attribute attribute){
		rows.add(attribute);
		fireTableDataChanged();
	}
	
	/**
	 * Fires no event of its own, so listeners learn of the emptied list only from the next event
	 * the model fires.
	 */
	public void clear(){
		rows.clear();
	}
	
	@Override
	public int getColumnCount() {
		return 4;
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}
	
	@Override
	public String getColumnName(int column) {
		return columnNames.get(column);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Attribute attribute = rows.get(rowIndex);
		if(columnIndex==0){
			return attribute.getName();
		}else if(columnIndex==1){
			return getShortTypeName(attribute.getType());
		}else if(columnIndex==2){
			return attribute.isEncode(); 
		}else if(columnIndex==3){
			// Shows the value PropertyFactory derives from the attribute and its stored default,
			// not the stored default itself.
			return PropertyFactory.getDefaultValue(attribute, attribute.getDefaultValue()); 
		}else{
			return null;
		}
	}
	
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		Attribute attribute = rows.get(rowIndex);
		if(columnIndex==2)
			attribute.setEncode((Boolean)value);
		else if(columnIndex==3)
			attribute.setDefaultValue(value);
		fireTableCellUpdated(rowIndex, columnIndex);
	}
	
	private String getShortTypeName(String type){
		// Keeps the text after the last dot, so "java.lang.Integer" gives "Integer". With no dot,
		// lastIndexOf is -1, the start index becomes 0 and the whole string is kept.
		return type.substring(type.lastIndexOf('.')+1, type.length());
	}

}
