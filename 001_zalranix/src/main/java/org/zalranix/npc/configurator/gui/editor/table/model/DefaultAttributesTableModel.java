/*
 * Table model for a class component's attributes, with six columns whose headers are entries 0 to
 * 5 of an NPCLang list. addAtribute turns an Attribute into a row. It stores the Attribute object
 * itself in column 0 and converts the default value in column 5 to the type named in column 2.
 * saveAttributes goes the other way: it rebuilds an Attribute from each row and puts it into the
 * component's attribute map by name. Columns 0, 2 and 3 are read-only, and null writes are
 * ignored.
 */
package org.zalranix.npc.configurator.gui.editor.table.model;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.AttributeFactory;
import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.engine.NPCLang;

/**
 * Attribute's table model.
 */
class DefaultAttributesTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 7474927081659136820L;

	/**
	 * Target map owner for saveAttributes; replaceable through the setter without touching the
	 * rows.
	 */
	private ClassComponent classComponent;

	public DefaultAttributesTableModel(ClassComponent classComponent) {
		this.classComponent = classComponent;

		addColumn(NPCLang.TABLE_HEADER_CCEDITOR_ATTRIBUTES.get(0));
		addColumn(NPCLang.TABLE_HEADER_CCEDITOR_ATTRIBUTES.get(1));
		addColumn(NPCLang.TABLE_HEADER_CCEDITOR_ATTRIBUTES.get(2));
		addColumn(NPCLang.TABLE_HEADER_CCEDITOR_ATTRIBUTES.get(3));
		addColumn(NPCLang.TABLE_HEADER_CCEDITOR_ATTRIBUTES.get(4));
		addColumn(NPCLang.TABLE_HEADER_CCEDITOR_ATTRIBUTES.get(5));
	}

	public Class<?> getColumnClass(int columnIndex) {
		// Column class is taken from the value in the first row; a null there falls back to the
		// class of the column name, which is String.
		if (getValueAt(0, columnIndex) != null) {
			return getValueAt(0, columnIndex).getClass();
		}
		else {
			return super.getColumnName(columnIndex).getClass();
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Only columns 1, 4 and 5 are editable.
		if (column != 0 && column != 2 && column != 3) {
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		// Null writes are dropped, so an editor returning null leaves the old cell value in place.
		if (value != null) {
			super.setValueAt(value, row, column);
		}
	}

	public ClassComponent getClassComponent() {
		return classComponent;
	}

	public void setClassComponent(ClassComponent classComponent) {
		this.classComponent = classComponent;
	}

	/**
	 * Store attributes from the table. It make a correction of types if it is neccessary.
	 */
	public void saveAttributes() {
		for (int i = 0; i < getRowCount(); i++) {
			// toString is called on every cell in columns 0 to 4, so each must be non-null. The
			// flags in columns 3 and 4 are rebuilt from their text.
			Attribute a = AttributeFactory.create(getValueAt(i, 0).toString(), getValueAt(i, 1).toString(), getValueAt(i, 2).toString(),
					Boolean.valueOf(getValueAt(i, 3).toString()), Boolean.valueOf(getValueAt(i, 4).toString()));
			a.setDefaultValue(getValueAt(i, 5));
			// Color defaults are written back as the packed RGB int. List defaults are written
			// back as their first element, which addAtribute made the chosen value.
			if ("java.awt.Color".equalsIgnoreCase(a.getType())) {
				// Преобразование цвета
				Object value = getValueAt(i, 5);
				if (value instanceof Color) {
					a.setDefaultValue(((Color) value).getRGB());
				}
			}
			else if ("java.util.List".equalsIgnoreCase(a.getType())) {
				// Преоброзование в список
				Object value = getValueAt(i, 5);
				if (value instanceof List) {
					a.setDefaultValue(((List<?>) value).get(0));
				}
			}
			// The option list and special property have no columns, so they are copied from the
			// Attribute object held in column 0.
			a.setList(new Vector<String>(((Attribute) getValueAt(i, 0)).getList()));
			a.setSpecialProperty(((Attribute) getValueAt(i, 0)).getSpecialProperty());
			// Putting by name replaces any existing attribute of the same name.
			classComponent.getAttributes().put(a.getName(), a);
		}
	}

	/**
	 * Add a new atribute to the table:
	 * @param attribute the attribute to add as a row
	 */
	public void addAtribute(Attribute attribute) {
		// One slot per column, in header order.
		Object[] d = new Object[6];

		d[0] = attribute;
		d[1] = attribute.getDescription();
		d[2] = attribute.getType();
		d[3] = attribute.isNullable();
		d[4] = attribute.isEncode();
		d[5] = attribute.getDefaultValue();

		if ("java.awt.Color".equalsIgnoreCase(attribute.getType())) {
			// Преобразование в цвет
			if (d[5] != null && !(d[5] instanceof Color)) {
				// A non-Color default is parsed as a packed int; for example "255" gives pure
				// blue.
				d[5] = new Color(Integer.parseInt(d[5].toString()));
			}
		}
		else if ("java.util.List".equalsIgnoreCase(attribute.getType())) {
			// Преоброзование в список:
			if (!(d[5] instanceof List<?>)) {
				// The attribute's option list is copied and the default moved to the front;
				// options [a, b, c] with default b become [b, a, c].
				Vector<Object> objects = new Vector<Object>(attribute.getList());

				if (d[5] != null) {
					objects.remove(d[5]);
					objects.insertElementAt(d[5], 0);
				}

				d[5] = new ArrayList<Object>(objects);
			}
		}
		else if ("java.lang.Integer".equalsIgnoreCase(attribute.getType())) {
			// Преобразование в Integer:
			if (d[5] != null && !(d[5] instanceof java.lang.Integer)) {
				// Text defaults are parsed; for Integer, Long and Float, non-numeric text throws
				// NumberFormatException. For Boolean, anything other than "true" in any case
				// becomes false.
				d[5] = new Integer(d[5].toString());
			}
		}
		else if ("java.lang.Long".equalsIgnoreCase(attribute.getType())) {
			// Преобразование в Long:
			if (d[5] != null && !(d[5] instanceof java.lang.Long)) {
				d[5] = new Long(d[5].toString());
			}
		}
		else if ("java.lang.Boolean".equalsIgnoreCase(attribute.getType())) {
			// Преобразование в Boolean:
			if (d[5] != null && !(d[5] instanceof java.lang.Boolean)) {
				d[5] = Boolean.valueOf(d[5].toString());
			}
		}
		else if ("java.lang.Float".equalsIgnoreCase(attribute.getType())) {
			if (d[5] != null && !(d[5] instanceof java.lang.Float)) {
				d[5] = new Float(d[5].toString());
			}
		}

		addRow(d);
	}

}
