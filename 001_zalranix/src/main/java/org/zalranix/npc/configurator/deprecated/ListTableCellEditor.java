/*
 * Variant of the list editor whose value is only the combo box's selected item, not the reordered
 * item list.
 */
package org.zalranix.npc.configurator.deprecated;

import java.util.Collection;
import java.util.List;

@Deprecated
public class ListTableCellEditor extends
		ListPropertyValueTableCellEditor {

	/** Default Serial Version UID */
	private static final long serialVersionUID = -5419276913959585634L;

	public ListTableCellEditor(Object value) {
		super(value);
	}

	/**
	 * values is typed Object, so this binds to the superclass's (Object, boolean) constructor, and
	 * no null item is inserted.
	 */
	public ListTableCellEditor(Object values, boolean useNAItem) {
		super(values, useNAItem);
	}

	public ListTableCellEditor(Object[] values, boolean useNAItem) {
		super(values, useNAItem);
	}
	
	public ListTableCellEditor(Collection<?> values, boolean useNAItem) {
		super(values, useNAItem);
	}

	public ListTableCellEditor(List<?> values, boolean useNAItem) {
		super(values, useNAItem);
	}

	@Override
	public Object getCellEditorValue() {
		return comboBox.getSelectedItem();
	}
}
