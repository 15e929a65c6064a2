package org.zalranix.npc.core.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.Test;

public class SortedTableModelTest {

	/** The information dialog of a door or turnstile: a click on a column header sorts by it, a second click reverses. */
	@Test
	public void informationDialogSortsByTheClickedHeader() throws Exception {
		Map<String, Object> authData = new HashMap<String, Object>();
		authData.put("FIO", "Иванов Иван Иванович");
		authData.put("AUTO", "A123BC");
		authData.put("DATEFROM", Long.valueOf(0));
		// MouseEvent's class init takes the AWT lock: done here, before the window is shown, it cannot
		// deadlock with the toolkit thread that waits for it while holding that lock
		MouseEvent.getMouseModifiersText(0);
		NPCFaceInformationGUI dialog = new NPCFaceInformationGUI((Frame) null, "Информация", false);
		try {
			dialog.setAuthData(authData);
			dialog.setVisible(true);
			JTable table = dialog.tableAuthData;
			// Column 1 holds the keys. The first click sorts them ascending, the second
			// descending, and column 0's label moves with its row.
			clickHeader(table, 1);
			assertEquals(Arrays.asList("AUTO", "DATEFROM", "FIO"), column(table, 1));
			clickHeader(table, 1);
			assertEquals(Arrays.asList("FIO", "DATEFROM", "AUTO"), column(table, 1));
			assertEquals("ФИО", table.getValueAt(0, 0));
		} finally {
			dialog.dispose();
		}
	}

	private static void clickHeader(final JTable table, final int column) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTableHeader header = table.getTableHeader();
				Rectangle rect = header.getHeaderRect(column);
				// One click in the middle of the header cell of that column.
				header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
						rect.x + rect.width / 2, rect.y + rect.height / 2, 1, false));
			}
		});
	}

	private static List<Object> column(JTable table, int column) {
		List<Object> values = new ArrayList<Object>();
		for (int row = 0; row < table.getRowCount(); row++) {
			values.add(table.getValueAt(row, column));
		}
		return values;
	}

	/** The link editors' path: sorted view rows map back to model rows, and a view row is removed. */
	@Test
	public void sortsTheViewAndMapsViewRowsToModelRows() {
		DefaultTableModel model = new DefaultTableModel(new Object[] { "name" }, 0);
		SortedTableModel sorted = new SortedTableModel(model);
		// Status 1 sorts ascending and -1 descending. Sorting is set before any rows, so each
		// added row goes straight to its sorted place.
		sorted.setSortingStatus(0, 1);
		sorted.addRow(new Object[] { "b" });
		sorted.addRow(new Object[] { null });
		sorted.addRow(new Object[] { "c" });
		sorted.addRow(new Object[] { "a" });

		// null sorts before "a".
		assertEquals(null, sorted.getValueAt(0, 0));
		assertEquals("a", sorted.getValueAt(1, 0));
		assertEquals("c", sorted.getValueAt(3, 0));
		// View row 1, "a", was the fourth row added, so model row 3.
		assertEquals(3, sorted.modelIndex(1));

		// The index is a view row: "a" leaves the model, and 3 rows remain.
		sorted.removeRow(1);
		assertEquals(3, model.getRowCount());
		assertEquals(null, sorted.getValueAt(0, 0));
		assertEquals("b", sorted.getValueAt(1, 0));
		// The data vector stays in model order.
		assertEquals("c", ((java.util.Vector<?>) sorted.getDataVector().get(2)).get(0));
	}

	/** The properties table's path: editing a value cell of a sorted table updates only its view row. */
	@Test
	public void editingAnotherColumnKeepsTheOrder() {
		DefaultTableModel model = new DefaultTableModel(new Object[][] { { "b", "1" }, { "a", "2" } }, new Object[] { "name", "value" });
		SortedTableModel sorted = new SortedTableModel(model);
		sorted.setSortingStatus(0, 1);
		final List<TableModelEvent> events = new ArrayList<TableModelEvent>();
		sorted.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				events.add(e);
			}
		});
		// View row 1 is "b", which is model row 0.
		sorted.setValueAt("3", 1, 1);
		assertEquals("3", model.getValueAt(0, 1));
		// The event names view rows, row 1 only, not a change of the whole table.
		assertEquals(1, events.get(0).getFirstRow());
		assertEquals(1, events.get(0).getLastRow());
	}

	/** The log viewers' path: a comparator set for the column's class decides the order. */
	@Test
	public void usesTheComparatorSetForTheColumnClass() {
		// Declaring Date picks the comparator set for Date, although the cells hold strings.
		DefaultTableModel model = new DefaultTableModel(new Object[] { "date" }, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public Class<?> getColumnClass(int columnIndex) {
				return Date.class;
			}
		};
		model.addRow(new Object[] { "02.01.2010 00:00:00.000" });
		model.addRow(new Object[] { "10.12.2009 00:00:00.000" });
		model.addRow(new Object[] { "01.03.2010 00:00:00.000" });
		SortedTableModel sorted = new SortedTableModel(model);
		// Dates are parsed with this pattern. Compared as text, descending would put "10.12.2009"
		// first; by date it comes last.
		sorted.setColumnComparator(Date.class, new SimpleDateStringComparator("dd.MM.yyyy HH:mm:ss.SSS"));
		sorted.setSortingStatus(0, -1);

		assertEquals("01.03.2010 00:00:00.000", sorted.getValueAt(0, 0));
		assertEquals("10.12.2009 00:00:00.000", sorted.getValueAt(2, 0));
	}
}
