/*
 * Calls the configurator's property cell renderers and one cell editor directly for column 1 of a
 * two-column JTable and checks edge values: an empty number text, an empty list, a null string in
 * a selected row and spinner stepping.
 */
package org.zalranix.npc.configurator.gui.editor.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;
import org.zalranix.npc.configurator.gui.editor.table.editor.simple.ByteAddressPropertyTableCellEditor;
import org.zalranix.npc.configurator.gui.editor.table.renderer.simple.ListPropertyTableCellRenderer;
import org.zalranix.npc.configurator.gui.editor.table.renderer.simple.NumberPropertyTableCellRenderer;
import org.zalranix.npc.configurator.gui.editor.table.renderer.simple.StringPropertyTableCellRenderer;

/**
 * Ячейки таблиц свойств конфигуратора: первая колонка - атрибут, вторая - его значение.
 */
public class PropertyTableCellsTest {

	private static JTable table(Object[][] rows) {
		// Column 0 holds the attribute name and column 1 its value, the cell each test renders.
		return new JTable(new DefaultTableModel(rows, new Object[] { "Свойство", "Значение" }));
	}

	@Test
	public void numberCellWithEmptyTextShowsPlaceholder() {
		JTable table = table(new Object[][] { { "TimeOut", "" } });
		Container cell = (Container) new NumberPropertyTableCellRenderer()
				.getTableCellRendererComponent(table, "", false, false, 0, 1);
		// The number renderer returns a container, and for empty text its first child is a label.
		assertTrue(cell.getComponent(0) instanceof JLabel);
	}

	@Test
	public void listCellWithEmptyListSelectsNothing() {
		JTable table = table(new Object[][] { { "Items", new ArrayList<Object>() } });
		JComboBox cell = (JComboBox) new ListPropertyTableCellRenderer()
				.getTableCellRendererComponent(table, new ArrayList<Object>(), false, false, 0, 1);
		// With no items the combo box selects nothing, not an item of an earlier cell.
		assertNull(cell.getSelectedItem());
	}

	@Test
	public void stringCellTakesForegroundOfItsOwnRow() {
		JTable table = table(new Object[][] { { "Name", "Лампа" }, { "Note", null } });
		table.setSelectionForeground(Color.WHITE);
		StringPropertyTableCellRenderer renderer = new StringPropertyTableCellRenderer();
		// Row 0 is rendered first with the same renderer, so a colour left over from it would show
		// in row 1.
		renderer.getTableCellRendererComponent(table, "Лампа", false, false, 0, 1);
		Container cell = (Container) renderer.getTableCellRendererComponent(table, null, true, false, 1, 1);
		// Row 1 is selected with a null value, and its text must take the table's selection
		// foreground, white here.
		assertEquals(Color.WHITE, cell.getComponent(0).getForeground());
	}

	@Test
	public void addressSpinnerStepsToNextAddress() {
		JTable table = table(new Object[][] { { "Address", "5" } });
		JSpinner spinner = (JSpinner) new ByteAddressPropertyTableCellEditor()
				.getTableCellEditorComponent(table, "5", false, 0, 1);
		// The value arrives as the text "5", and the spinner steps from 5 to 6.
		assertEquals(6, ((Number) spinner.getNextValue()).intValue());
	}
}
