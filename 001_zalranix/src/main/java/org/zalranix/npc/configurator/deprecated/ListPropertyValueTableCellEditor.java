/*
 * Deprecated table cell editor that edits a list-valued cell through a JComboBox. setValue loads a
 * list into a new combo model with its first element selected. getCellEditorValue returns the
 * items again with the current selection moved to the front, so the first element marks the
 * choice. The list constructors copy their input and, when useNAItem is set, insert a null entry
 * at index 0.
 */
package org.zalranix.npc.configurator.deprecated;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;

import org.zalranix.npc.configurator.gui.editor.table.editor.AbstractTableCellEditor;
import org.zalranix.npc.configurator.gui.editor.table.renderer.NAListCellRenderer;

@Deprecated
public class ListPropertyValueTableCellEditor extends AbstractTableCellEditor {
	/** Default Serial Version UID */
	private static final long serialVersionUID = 6267845461207075385L;

	protected JComboBox comboBox;

	protected ListCellRenderer renderer;

	public ListPropertyValueTableCellEditor() {
		super();
	}

	public ListPropertyValueTableCellEditor(Object value) {
		// setValue dereferences comboBox, so initEditorComponent must already have built it.
		setValue(value);
	}

	public ListPropertyValueTableCellEditor(Object values[],
			boolean useNAItem) {
		List<Object> list = new ArrayList<Object>();
		for (Object item : values) {
			list.add(item);
		}

		if (useNAItem) {
			list.add(0, null);
		}
		setValue(list);
		return;
	}

	public ListPropertyValueTableCellEditor(Collection<?> values,
			boolean useNAItem) {
		List<Object> list = new ArrayList<Object>(values);

		if (useNAItem) {
			list.add(0, null);
		}
		setValue(list);
	}

	public ListPropertyValueTableCellEditor(List<?> values,
			boolean useNAItem) {
		List<Object> list = new ArrayList<Object>(values);

		if (useNAItem) {
			list.add(0, null);
		}
		setValue(list);
	}

	public ListPropertyValueTableCellEditor(Object value,
			boolean useNAItem) {
		setValue(value);
	}

	/**
	 * The renderer is only stored here; initEditorComponent reads it, so a renderer set after the
	 * combo box exists is not applied to it.
	 */
	public void setRenderer(ListCellRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	protected JComponent initEditorComponent() {
		comboBox = new JComboBox();
		if (renderer == null) {
			renderer = new NAListCellRenderer();
		}
		comboBox.setRenderer(renderer);

		comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
		comboBox.setBorder(BorderFactory.createEmptyBorder());

		comboBox.addActionListener(this);
		return comboBox;
	}

	@Override
	public JComponent prepareEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		JComponent component = super.prepareEditorComponent(table, value,
				isSelected, row, column);

		Font tableFont = table.getFont();
		int rowHeight = table.getRowHeight(row);

		Dimension oldPreferredSize = component.getPreferredSize();

		component.setFont(tableFont);
		component.setBackground(table.getBackground());

		// Keeps the combo box's preferred width but sets its height to this row's height.
		component.setPreferredSize(new Dimension(
				oldPreferredSize.width, rowHeight));

		return component;
	}

	@Override
	public void setValue(Object value) {
		super.setValue(value);
		// For [a, b] built with useNAItem, the model holds [null, a, b] and null is selected; a
		// non-list value only selects an item in the current model.
		if (value instanceof List) {
			List<?> list = (List<?>) value;
			DefaultComboBoxModel model = new DefaultComboBoxModel(list.toArray());
			if (list.size() > 0) {
				model.setSelectedItem(list.get(0));
			}
			comboBox.setModel(model);
		} else {
			comboBox.setSelectedItem(value);
		}
	}

	@Override
	public Object getCellEditorValue() {
		// Rebuilds the item list with the selection first: items [null, a, b] with b selected give
		// [b, null, a]. A typed value not among the items is simply added in front.
		Vector<Object> list = new Vector<Object>();
		int itemCount = comboBox.getItemCount();
		for (int i = 0; i < itemCount; i++) {
			list.add(comboBox.getItemAt(i));
		}
		Object selectedItem = comboBox.getSelectedItem();
		list.remove(selectedItem);
		list.insertElementAt(selectedItem, 0);
		return new ArrayList<Object>(list);
	}

	@Override
	public boolean shouldSelectCell(EventObject anEvent) {
		if (anEvent instanceof MouseEvent) {
			MouseEvent e = (MouseEvent) anEvent;
			return e.getID() != MouseEvent.MOUSE_DRAGGED;
		}
		return true;
	}

	@Override
	public boolean stopCellEditing() {
		// Makes an editable combo box take its editor's typed text as the selected item before
		// editing stops, so getCellEditorValue sees it.
		if (comboBox.isEditable()) {
			// Commit edited value.
			comboBox.actionPerformed(new ActionEvent(this, 0, ""));
		}
		return super.stopCellEditing();
	}
}
