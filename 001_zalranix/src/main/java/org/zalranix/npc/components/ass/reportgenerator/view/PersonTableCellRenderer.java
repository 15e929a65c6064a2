/*
 * Shows a Person in a table cell as the getPersonf, getPersoni and getPersono values joined by
 * single spaces. Every cell is drawn as unselected, and the default renderer calls setValue to set
 * the text.
 */
package org.zalranix.npc.components.ass.reportgenerator.view;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.zalranix.npc.core.db.npcdata.Person;

public class PersonTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = -8712144775720119660L;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,boolean hasFocus, int row, int column) {
		
		// Passing false in place of isSelected keeps selected rows in the normal colours.
		return super.getTableCellRendererComponent(table, value, false, hasFocus, row, column);
	}

	@Override
	protected void setValue(Object value) {
		// The value must be a Person: another type throws ClassCastException, and null throws
		// NullPointerException on the next line.
		final Person p = (Person) value;
		
		final String i = p.getPersoni();
		final String f = p.getPersonf();
		final String o  = p.getPersono();
				
		String fio = (f != null) ? f : "";
		
		if (i != null) {
			// A space is added only after existing text, so null parts leave no leading or doubled
			// spaces; e.g. null, "Ivan", null gives "Ivan".
			if (fio.length() > 0) fio += ' ';
			fio += i;
		}
		
		if (o != null) {
			if (fio.length() > 0) fio += ' ';
			fio += o;
		}
				
		setText(fio);
	}
}
