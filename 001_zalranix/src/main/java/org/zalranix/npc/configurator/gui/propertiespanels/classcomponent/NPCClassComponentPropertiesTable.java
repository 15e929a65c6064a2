/*
 * A JTable over ClassComponentPropertiesTableModel that lists a ClassComponent's attributes,
 * leaves only the encode and default columns editable, and picks editors and renderers per
 * attribute. Every model event reaches tableChanged, which copies row values back onto the
 * attribute found by name in the component's map. For that reason setClassComponent must run
 * before any cell is edited or rendered.
 */
package org.zalranix.npc.configurator.gui.propertiespanels.classcomponent;

import java.util.Collection;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.gui.editor.table.editor.PropertyTableCellEditorFactory;
import org.zalranix.npc.configurator.gui.editor.table.renderer.PropertyTableCellRendererFactory;
import org.zalranix.npc.core.gui.MultilineTable;
import org.zalranix.npc.core.gui.Table;

/**
 * Таблица свойств классового компонента
 */
public class NPCClassComponentPropertiesTable extends MultilineTable {

	private static final long serialVersionUID = 978502787127863936L;

	private ClassComponentPropertiesTableModel tableModel = new ClassComponentPropertiesTableModel();
	
	private ClassComponent classComponent;

	public NPCClassComponentPropertiesTable() {
		super();
		setModel(tableModel);
		tableModel.addTableModelListener(this);
		getTableHeader().setReorderingAllowed(false);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Columns 0 and 1, name and type, are read-only; every column from 2 up is editable.
		if (columnIndex < 2) {
			return false;
		} else {
			return true;
		}
	}

	public void clear(){
		tableModel.clear();
	}
	
	public void setClassComponent(ClassComponent classComponent){
		// Runs while the previous component and its rows are still in place, before either is
		// replaced.
		Table.commitEditing(this);
		this.classComponent = classComponent;
		tableModel.clear();
		Map<String, Attribute> attributes = classComponent.getAttributes();
		Collection<Attribute> values = attributes.values();
		// Rows follow the map's iteration order, and each addRow fires a data-changed event whose
		// first row is 0.
		for(Attribute attribute:values){
			tableModel.addRow(attribute);
		}
	}
	
	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		// Finds the row's attribute by looking up its column-0 name in the map, which relies on
		// each map key equalling its attribute's name.
		Object name = getValueAt(row, 0);
		Map<String, Attribute> attributes = classComponent.getAttributes();
		Attribute attribute = attributes.get(name);
		if(column==3)
			return PropertyTableCellEditorFactory.getTableCellEditorForType(null, attribute);
		else if(column==2)
			return PropertyTableCellEditorFactory.getBooleanEditor();
				
		return super.getCellEditor(row, column);
	}
	
	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		Object name = getValueAt(row, 0);
		Map<String, Attribute> attributes = classComponent.getAttributes();
		Attribute attribute = attributes.get(name);
		if(column==3)
			return PropertyTableCellRendererFactory.getTableCellRendererForType(null, attribute, false);
		else if(column==2)
			return PropertyTableCellRendererFactory.getBooleanRenderer();
				
		return super.getCellRenderer(row, column);
	}
	
	@Override
	public void tableChanged(TableModelEvent e) {
		int row = e.getFirstRow();
		// tableModel is still null when the superclass constructor installs a model and calls this
		// method, because field initializers run only after super() returns. Row -1 marks a header
		// or structure change, such as the one setModel sends before any component is set, and has
		// no row to copy.
		if (tableModel!=null && row != -1){		
			Object name = getValueAt(row, 0);
			Map<String, Attribute> attributes = classComponent.getAttributes();
			Attribute attribute = attributes.get(name);
			
			Boolean isEncode = (Boolean)tableModel.getValueAt(row, 2);
			Object defaultValue = tableModel.getValueAt(row, 3);
			
			attribute.setEncode(isEncode);
			attribute.setDefaultValue(defaultValue);
		}
		super.tableChanged(e);
	}
}
