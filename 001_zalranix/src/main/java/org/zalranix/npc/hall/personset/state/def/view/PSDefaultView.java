/*
 * Builds a Swing panel with the current person set's name, a single-selection table of its
 * persons, and buttons to choose a set and to add or remove persons. Model changes arrive through
 * propertyChanged and are applied to the widgets. User input (buttons, checkbox, table edits and
 * selection, the name field) goes to control.actionPerformed as a command name, an argument array
 * and a matching array of argument types. The system state decides which buttons are enabled and
 * which table columns can be edited. Clicking the name label swaps it for a text field, and the
 * next action or selection change commits the name.
 */
package org.zalranix.npc.hall.personset.state.def.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.zalranix.npc.core.db.hall.HallPersonSet;
import org.zalranix.npc.core.hall.AbstractView;
import org.zalranix.npc.core.hall.engine.SystemState;
import org.zalranix.npc.hall.personset.state.def.PSDefaultProperties;
import org.zalranix.npc.hall.personset.state.def.PSDefaultTableModel;

public class PSDefaultView extends AbstractView implements PSDefaultViewInterface,
		ActionListener, TableModelListener, PSDefaultProperties,
		ListSelectionListener, MouseListener {

	public PSDefaultView() {
		// This must be set before any listener can fire, because finishEditingName unboxes it and
		// a null would throw NullPointerException.
		editing = false;
		initGUI();
	}

	private void initGUI() {
		mainPanel = new JPanel(new BorderLayout());
		topPanel = new JPanel(new BorderLayout());
		centerPanel = new JPanel(new BorderLayout());
		bottomPanel = new JPanel(new BorderLayout());
		// The table starts from a model built with null rows; tableChanged installs a real model
		// once the model publishes propertyTable.
		tblPersSet = new JTable(new PSDefaultTableModel(null));
		tblPersSet.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblPersSet.getModel().addTableModelListener(this);
		tblPersSet.getSelectionModel().addListSelectionListener(this);
		// This one checkbox is the column 2 editor for every model tableChanged installs, and its
		// action reports the selected row as changed.
		checkBox = new JCheckBox();
		checkBox.setActionCommand("actionCheckBoxChanged");
		checkBox.addActionListener(this);

		lblPersSetName = new JLabel();
		lblPersSetName.addMouseListener(this);
		txtPersSetName = new JTextField();
		btnPersSetChoice = new JButton("Наборы");
		btnPersSetChoice.setActionCommand("actionChangePersonSet");
		btnPersSetChoice.addActionListener(this);
		btnAddPerson = new JButton("Добавить персону");
		btnAddPerson.setActionCommand("actionAddPerson");
		btnAddPerson.addActionListener(this);
		btnRemovePerson = new JButton("Удалить персону");
		btnRemovePerson.setActionCommand("actionRemovePerson");
		btnRemovePerson.addActionListener(this);
		lblPersSetName.setCursor(new Cursor(Cursor.HAND_CURSOR));

		scrTbl = new JScrollPane(tblPersSet);

		mainPanel.setLayout(new BorderLayout());

		btnPersSetChoice.setSize(new Dimension(100, 20));
		btnAddPerson.setSize(new Dimension(100, 20));
		btnRemovePerson.setSize(new Dimension(100, 20));
		scrTbl.setPreferredSize(new Dimension(400, 300));

		topPanel.add(lblPersSetName, BorderLayout.CENTER);
		topPanel.add(btnPersSetChoice, BorderLayout.EAST);

		centerPanel.add(scrTbl);

		bottomPanel.add(btnAddPerson, BorderLayout.WEST);
		bottomPanel.add(btnRemovePerson, BorderLayout.EAST);

		mainPanel.add(topPanel, BorderLayout.NORTH);
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		mainPanel.add(bottomPanel, BorderLayout.SOUTH);

	}

	/**
	 * Unknown property names throw IllegalArgumentException. A non-null person set is handed back
	 * to the control as actionPersonSetChanged; a null one is ignored.
	 */
	public void propertyChanged(Object propertyName, Object oldValue,
			Object newValue) {
		if ("propertyName".equals(propertyName)) {
			nameChanged((String) newValue);
		} else if ("propertySelectedItem".equals(propertyName)) {
			selectedItemChanged((Integer) newValue);
		} else if ("propertyTable".equals(propertyName)) {
			tableChanged((Object[][]) newValue);
		} else if ("propertySystemState".equals(propertyName)) {
			systemStateChanged((SystemState) newValue);
		} else if ("propertyPersonSet".equals(propertyName)) {
			if (newValue != null)
				control.actionPerformed("actionPersonSetChanged",
						new Object[] { newValue },
						new Class[] { HallPersonSet.class });
		} else
			throw new IllegalArgumentException("Unknown model property: "
					+ propertyName + "(" + oldValue + " => " + newValue + ")");
	}

	private void nameChanged(String name) {
		lblPersSetName.setText(name);
	}

	private void selectedItemChanged(Integer item) {
		// Selecting a row fires valueChanged, so a selection pushed from the model is also
		// reported back as actionTableSelectionChanged.
		if (item != null)
			tblPersSet.getSelectionModel().setSelectionInterval(item, item);
	}

	private void tableChanged(Object[][] tbl) {
		// The new model has none of the old settings. Editability is reapplied from the current
		// system state, then the listener and the column 2 editor are attached. Because the
		// listener is added last, edits made by systemStateChanged here do not reach
		// tableChanged(TableModelEvent).
		tblPersSet.setModel(new PSDefaultTableModel(tbl));
		systemStateChanged((SystemState) control.getModel().getPropertyValue(
				"propertySystemState"));
		tblPersSet.getModel().addTableModelListener(this);
		tblPersSet.getColumnModel().getColumn(2).setCellEditor(
				new DefaultCellEditor(checkBox));
	}

	/**
	 * EDIT makes column 3 editable and column 2 not, then unchecks every checked row, reporting
	 * each index as actionRowChanged. REGISTRATION makes both columns editable. CONFERENCE locks
	 * column 3 and marks checked rows with setUnEditable. LOCK disables everything. A null state
	 * throws NullPointerException.
	 */
	private void systemStateChanged(SystemState s) {
		switch (s) {
		case EDIT:
			setLock(false);
			((PSDefaultTableModel) tblPersSet.getModel()).clearUnEditable();
			((PSDefaultTableModel) tblPersSet.getModel()).setEditable(true, 3);
			((PSDefaultTableModel) tblPersSet.getModel()).setEditable(false, 2);
			for (int i = 0; i < tblPersSet.getModel().getRowCount(); i++) {
				// The cell is unboxed, so column 2 must hold a non-null Boolean in every row.
				if ((Boolean) ((PSDefaultTableModel) tblPersSet.getModel())
						.getValueAt(i, 2)) {
					((PSDefaultTableModel) tblPersSet.getModel()).setValueAt(
							false, i, 2);
					control.actionPerformed("actionRowChanged",
							new Object[] { i }, new Class[] { Integer.class });
				}
			}
			break;

		case REGISTRATION:
			setLock(false);
			// This must come after setLock(false), which enables the set-choice button again.
			btnPersSetChoice.setEnabled(false);
			((PSDefaultTableModel) tblPersSet.getModel()).clearUnEditable();
			((PSDefaultTableModel) tblPersSet.getModel()).setEditable(true, 2);
			((PSDefaultTableModel) tblPersSet.getModel()).setEditable(true, 3);

			break;

		case CONFERENCE:
			// Unlike EDIT and REGISTRATION, this case does not call clearUnEditable, so earlier
			// marks stay and each checked row is added to them.
			setLock(false);
			((PSDefaultTableModel) tblPersSet.getModel()).setEditable(false, 3);
			((PSDefaultTableModel) tblPersSet.getModel()).setEditable(true, 2);
			for (int i = 0; i < tblPersSet.getModel().getRowCount(); i++) {
				if ((Boolean) ((PSDefaultTableModel) tblPersSet.getModel())
						.getValueAt(i, 2)) {
					((PSDefaultTableModel) tblPersSet.getModel())
							.setUnEditable(i);
				}
			}
			break;

		case LOCK:
			setLock(true);
			break;

		}
	}

	private void setLock(Boolean b) {
		btnAddPerson.setEnabled(!b);
		btnRemovePerson.setEnabled(!b);
		btnPersSetChoice.setEnabled(!b);
		tblPersSet.setEnabled(!b);
	}

	public Component getGUI() {
		return mainPanel;
	}

	/**
	 * Every action first commits a pending name edit. The name field also uses this listener, and
	 * its Enter command is its own text, so normally only the commit happens. Remove does nothing
	 * without a selection. The checkbox sends getSelectedRow, which is -1 when no row is selected.
	 */
	public void actionPerformed(ActionEvent e) {
		finishEditingName();
		if (e.getActionCommand().equals("actionRemovePerson")) {
			if (tblPersSet.getSelectedRow() != -1)
				control.actionPerformed("actionRemovePerson",
						new Object[] { tblPersSet.getSelectedRow() },
						new Class[] { Integer.class });

		} else if (e.getActionCommand().equals("actionAddPerson")) {
			control.actionPerformed("actionAddPerson", new Object[0],
					new Class[0]);
		} else if (e.getActionCommand().equals("actionChangePersonSet")) {
			control.actionPerformed("actionChangePersonSet", new Object[0],
					new Class[0]);
		} else if (e.getActionCommand().equals("actionCheckBoxChanged")) {
			control.actionPerformed("actionRowChanged",
					new Object[] { tblPersSet.getSelectedRow() },
					new Class[] { Integer.class });
		}
	}

	/**
	 * Empty text sends nothing. The field is still swapped back, and the label keeps its old text
	 * until the model publishes propertyName.
	 */
	private void finishEditingName() {
		if (editing) {
			editing = false;
			if (txtPersSetName.getText() != null
					&& !txtPersSetName.getText().equals(""))
				control.actionPerformed("actionChangeName",
						new Object[] { txtPersSetName.getText() },
						new Class[] { String.class });
			topPanel.remove(txtPersSetName);
			topPanel.add(lblPersSetName, BorderLayout.CENTER);
			topPanel.updateUI();
		}
	}

	/**
	 * This fires for every selection change, including clearing, where getSelectedRow gives -1.
	 * Selections set by selectedItemChanged are reported too.
	 */
	public void valueChanged(ListSelectionEvent e) {
		finishEditingName();
		control.actionPerformed("actionTableSelectionChanged",
				new Object[] { tblPersSet.getSelectedRow() },
				new Class[] { Integer.class });
	}

	/**
	 * actionRowChanged carries either this TableModelEvent or an Integer row index from the
	 * checkbox and EDIT paths; the type array tells the control which one it got.
	 */
	public void tableChanged(TableModelEvent e) {
		control.actionPerformed("actionRowChanged", new Object[] { e },
				new Class[] { TableModelEvent.class });
	}

	private JPanel mainPanel, topPanel, centerPanel, bottomPanel;
	private JTable tblPersSet;
	private JLabel lblPersSetName;
	private JTextField txtPersSetName;
	private JButton btnPersSetChoice, btnAddPerson, btnRemovePerson;
	private JScrollPane scrTbl;
	/**
	 * This is true while the text field stands in for the name label.
	 */
	private Boolean editing;
	private JCheckBox checkBox;

	/**
	 * The text field is filled with the current name and fully selected, so typing replaces it. It
	 * stays until finishEditingName runs on the next action or selection change.
	 */
	public void mouseClicked(MouseEvent e) {
		editing = true;
		topPanel.remove(lblPersSetName);
		txtPersSetName.addActionListener(this);
		topPanel.add(txtPersSetName, BorderLayout.CENTER);
		txtPersSetName.setText(lblPersSetName.getText());
		txtPersSetName.setCaretPosition(0);
		txtPersSetName.selectAll();
		topPanel.updateUI();
	}

	/**
	 * The remaining MouseListener methods are required but unused; only clicks start name editing.
	 */
	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

}
