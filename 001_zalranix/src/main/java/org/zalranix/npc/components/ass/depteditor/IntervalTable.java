/*
 * A schedule table backed by IntervalTableModel. Every column shows Date values as hours and
 * minutes and edits them in a masked time field. Editing starts on a double-click or from the
 * keyboard. It is committed by Enter or by losing focus, and Escape cancels it. The table ignores
 * its own key bindings for Enter and Escape, so these keys don't move the row selection or trigger
 * the table's own cancel action.
 */
package org.zalranix.npc.components.ass.depteditor;

import com.toedter.calendar.JTextFieldDateEditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.EventObject;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

import org.zalranix.npc.core.db.npcdata.DayType;
import org.zalranix.npc.core.db.npcdata.Interval;

public class IntervalTable extends JTable {

	private static final long serialVersionUID = -4622833530819231096L;

	public IntervalTable() {
		super(new IntervalTableModel());
		init();
	}
	
	public IntervalTable(Map<DayType, Interval> intervals) {
		super(new IntervalTableModel(intervals));
		init();
	}

	/**
	 * DefaultTableModel reports Object as the class of every column, so this renderer and editor
	 * apply to all columns. The model still keeps column 0 read-only.
	 */
	private void init() {
		setDefaultRenderer(Object.class, new IntervalTableCellRenderer());
		setDefaultEditor(Object.class, new IntervalTableCellEditor());
		getTableHeader().setReorderingAllowed(false);
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	
	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
			int condition, boolean pressed) {
		// Returning false here also means Enter and Escape never start editing a cell.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE
				|| e.getKeyCode() == KeyEvent.VK_ENTER) return false;
		else return super.processKeyBinding(ks, e, condition, pressed);
	}

	private class IntervalTableCellEditor extends AbstractCellEditor implements TableCellEditor,
			KeyListener, FocusListener, ActionListener {
		
		private static final long serialVersionUID = -6068682244130047954L;
		
		/**
		 * The time field is reused for every cell edit. It parses and formats text with the
		 * "HH:mm" pattern through the "##:##" mask, with a blank as the placeholder.
		 */
		private JTextFieldDateEditor timeField = new JTextFieldDateEditor("HH:mm", "##:##", ' ');
		
		public IntervalTableCellEditor() {
			timeField.addKeyListener(this);
			timeField.addFocusListener(this);
			// re-register the field's own listener after this one
			timeField.removeActionListener(timeField);
			// JTextField notifies action listeners from the most recently added backward. The
			// field's own handler therefore runs before this editor's actionPerformed, and its
			// parsed date is in place when stopCellEditing reads getDate.
			timeField.addActionListener(this);
			timeField.addActionListener(timeField);
		}
		
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			// The editable columns 1–4 hold Date values, so the cast fits them. Any other value
			// type would throw a ClassCastException.
			timeField.setDate((Date)value);
			return timeField;
		}
	
		public Object getCellEditorValue() {
			return timeField.getDate();
		}
	
		/**
		 * A mouse edit needs at least two clicks. Key events and calls with a null event start
		 * editing at once.
		 */
		public boolean isCellEditable(EventObject event) {
			if (event instanceof MouseEvent) {
				if (((MouseEvent)event).getClickCount() >= 2) return true;
				else return false;
			} else {
				return true;
			}
		}
	
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				// cancelCellEditing notifies the table, which removes the editor without writing
				// the typed time back to the model.
				cancelCellEditing();
			}
		}
	
		public void keyReleased(KeyEvent e) {
		}
	
		public void keyTyped(KeyEvent e) {
		}
	
		public void focusGained(FocusEvent e) {
		}
	
		public void focusLost(FocusEvent e) {
			// Moving focus away commits the typed time, so clicking elsewhere keeps the edit
			// rather than dropping it.
			stopCellEditing();
		}
	
		public void actionPerformed(ActionEvent e) {
			// Pressing Enter in the field commits the edit, and the table then stores
			// getCellEditorValue through the model's setValueAt.
			stopCellEditing();
		}
	
	}

	private class IntervalTableCellRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 449082025471355158L;

		public IntervalTableCellRenderer() {
			setVerticalAlignment(SwingConstants.TOP);
			setHorizontalAlignment(SwingConstants.LEFT);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			if (value instanceof Date) {
				// Only Date values are reformatted, for example 9:05 becomes "09:05". Day types
				// and null values go to the default rendering unchanged.
				value = String.format("%1$tH:%1$tM", value);
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
		
	}
	
}
