/*
 * A Swing panel for editing a list of departments and the schedule of the selected one. Each
 * button press reaches actionPerformed through its action command and is passed on to the
 * observer. For add, remove, modify and copy, the observer's boolean result decides whether Apply
 * and Cancel turn on, and Apply and Cancel turn them off again after calling the observer.
 * Selecting a row loads that Dept's intervals into the schedule table's model and turns on the
 * remove, modify and copy buttons only while a row is selected. Other methods let the caller fill
 * or change rows, read the selection, show dialogs and switch to a busy cursor.
 */
package org.zalranix.npc.components.ass.depteditor;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.zalranix.npc.core.db.npcdata.DayType;
import org.zalranix.npc.core.db.npcdata.Dept;
import org.zalranix.npc.core.db.npcdata.Interval;
import org.zalranix.npc.core.gui.UI;
import org.zalranix.util.MessagePanel;

/**
 * One instance listens to its own buttons, to selection changes in the department table and to
 * mouse clicks on it.
 */
public class DeptEditorUI extends JPanel implements ActionListener, ListSelectionListener, MouseListener {
	
	private static final long serialVersionUID = 951402457789859508L;
	
	private static final String TITLE = "Редактор подразделений";
	
	/**
	 * Each button gets one of these commands in createButton, and actionPerformed compares against
	 * them to find which button fired.
	 */
	private static final String ACTION_ADD = "ADD";
	private static final String ACTION_REMOVE = "REMOVE";
	private static final String ACTION_MODIFY = "MODIFY";
	private static final String ACTION_APPLY = "APPLY";
	private static final String ACTION_CANCEL = "CANCEL";
	private static final String ACTION_COPY = "COPY";
	
	/**
	 * The observer is called on every action without a null check, so the constructor needs a
	 * non-null observer or the first click throws a NullPointerException.
	 */
	private NPCDeptEditorGUIObserver observer;

	private JTable tableDepts;
	private JTable tableSchedule;
	private JButton applyButton;
	private JButton cancelButton;
	private JButton btnRemDept;
	private JButton btnModifyDept;
	private JButton btnCopySchedule;
	
	/**
	 * This field is set by setBusyCursor and read by restoreCursor. Calls should come in pairs,
	 * because a second setBusyCursor without a restore in between stores the wait cursor here.
	 */
	private Cursor savedCursor;
	
	public DeptEditorUI(NPCDeptEditorGUIObserver observer) {
		super(new GridBagLayout());
		this.observer = observer;
		JButton btnAddDept = createButton("Добавить", ACTION_ADD);
		btnRemDept = createButton("Удалить", ACTION_REMOVE);
		btnModifyDept = createButton("Изменить", ACTION_MODIFY);
		
		tableDepts = new JTable();
		tableDepts.getTableHeader().setReorderingAllowed(false);
		// With no editor for Object, getDefaultEditor finds none up the class chain, so cells
		// can't be edited in place. A double-click reaches mouseClicked and runs modify.
		tableDepts.setDefaultEditor(Object.class, null);
		tableDepts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Every selection change runs valueChanged, which reloads the schedule for the newly
		// selected row.
		tableDepts.getSelectionModel().addListSelectionListener(this);
		tableDepts.addMouseListener(this);
		JScrollPane jsp = new JScrollPane(tableDepts);
		
		btnCopySchedule = createButton("Скопировать из...", ACTION_COPY);
		tableSchedule = new IntervalTable();
		// The schedule table is disabled here, so the user only sees it and can't select or edit
		// cells in this panel.
		tableSchedule.setEnabled(false);
		JScrollPane paneSchedule = new JScrollPane(tableSchedule);
		JPanel pnlSchedule = new JPanel(new GridBagLayout());
		pnlSchedule.setBorder(BorderFactory.createTitledBorder("Расписание"));
		pnlSchedule.add(paneSchedule, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		pnlSchedule.add(btnCopySchedule, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		applyButton = createButton("Применить", ACTION_APPLY);
		cancelButton = createButton("Отмена", ACTION_CANCEL);
		UI.alignComponents(new JComponent [] {btnAddDept, btnRemDept, btnModifyDept, btnCopySchedule, applyButton, cancelButton});
		JPanel btnPanel = new JPanel(new GridBagLayout());
		btnPanel.add(applyButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 
				GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		btnPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, 
				GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		add(jsp, new GridBagConstraints(0, 0, 1, 3, 1.0, 1.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		add(btnAddDept, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		add(btnModifyDept, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		add(btnRemDept, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		add(pnlSchedule, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		// btnCopySchedule was already added to pnlSchedule. Swing removes a component from its old
		// parent when it is added to another, so the button ends up in row 4 of this panel.
		add(btnCopySchedule, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		add(btnPanel, new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0, 
				GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		// The panel starts with an empty department table that has only its header, and with every
		// button except Add disabled.
		setDepts(null);
		setDeptButtons(false);
		setTransactionButtonsState(false);
	}

	private JButton createButton(String name, String actionCommand) {
		JButton btn = new JButton(name);
		btn.setActionCommand(actionCommand);
		btn.addActionListener(this);
		return btn;
	}
	
	/**
	 * The cast holds because tableSchedule is built as an IntervalTable, whose constructor
	 * installs an IntervalTableModel.
	 */
	public IntervalTableModel getScheduleModel() {
		return (IntervalTableModel)tableSchedule.getModel();
	}
	
	/**
	 * Returns -1 when no row is selected.
	 */
	public int getSelectedIndex() {
		return tableDepts.getSelectedRow();
	}
	
	/**
	 * Only when the replaced row is the selected one is the schedule table refreshed to show the
	 * new Dept's intervals.
	 */
	public void setDeptAt(int index, Dept dept) {
		tableDepts.setValueAt(dept, index, 0);
		if (index == tableDepts.getSelectedRow()) {
			setSchedule(dept);
		}
	}
	
	public Dept getDeptAt(int index) {
		return (Dept)tableDepts.getValueAt(index, 0);
	}
	
	/**
	 * Each Dept becomes a row with a single cell. A null list gives zero rows, though the column
	 * header is still set.
	 */
	public void setDepts(List<Dept> depts) {
		Vector<String> colNames = new Vector<String>(1);
		colNames.add("Подразделения");
		Vector<Vector<Dept>> data = null;
		if (depts != null) {
			data = new Vector<Vector<Dept>>(depts.size());
			for (int i = 0; i < depts.size(); i++) {
				Vector<Dept> rowData = new Vector<Dept>(1);
				rowData.add(depts.get(i));
				data.add(rowData);
			}
		}
		((DefaultTableModel)tableDepts.getModel()).setDataVector(data, colNames);
	}
	
	/**
	 * The new row is appended, so its index equals the previous row count.
	 */
	public void addDept(Dept dept) {
		((DefaultTableModel)tableDepts.getModel()).addRow(new Object [] {dept});
	}
	
	public void removeAllDepts() {
		((DefaultTableModel)tableDepts.getModel()).setRowCount(0);
	}
	
	/**
	 * An index outside the row range throws an ArrayIndexOutOfBoundsException from the underlying
	 * Vector.
	 */
	public void removeDeptAt(int index) {
		((DefaultTableModel)tableDepts.getModel()).removeRow(index);
	}
	
	public void setBusyCursor() {
		savedCursor = getCursor();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}
	
	public void restoreCursor() {
		setCursor(savedCursor);
	}
	
	public void showErrorMessage(Throwable e) {
		JOptionPane.showMessageDialog(this, new MessagePanel(e), TITLE, JOptionPane.ERROR_MESSAGE);
	}

	public void showWarningMessage(String message) {
		JOptionPane.showMessageDialog(this, message, TITLE, JOptionPane.WARNING_MESSAGE);
	}
	
	/**
	 * If the observer returns false, the Apply/Cancel state is left as it was, so a false after an
	 * earlier true keeps them enabled.
	 */
	private void actionAdd() {
		if (observer.actionAdd()) setTransactionButtonsState(true);
	}

	private void actionRemove() {
		if (observer.actionRemove()) setTransactionButtonsState(true);
	}
	
	private void actionModify() {
		if (observer.actionModify()) setTransactionButtonsState(true);
	}

	/**
	 * Apply and Cancel are disabled whatever the observer did, but only if observer.actionApply
	 * returns without throwing.
	 */
	private void actionApply() {
		observer.actionApply();
		setTransactionButtonsState(false);
	}
	
	private void actionCancel() {
		observer.actionCancel();
		setTransactionButtonsState(false);
	}

	private void actionCopy() {
		if (observer.actionCopy()) setTransactionButtonsState(true);
	}
	
	private void setTransactionButtonsState(boolean enabled) {
		applyButton.setEnabled(enabled);
		cancelButton.setEnabled(enabled);
	}
	
	/**
	 * The copy button is grouped here so that it, like remove and modify, works only while a
	 * department is selected.
	 */
	private void setDeptButtons(boolean enabled) {
		btnRemDept.setEnabled(enabled);
		btnModifyDept.setEnabled(enabled);
		btnCopySchedule.setEnabled(enabled);
	}
	
	/**
	 * A row of -1 means there is no selection, which leads to an empty schedule and disabled
	 * department buttons.
	 */
	private void actionSelect() {
		int row = tableDepts.getSelectedRow();
		Dept dept = null;
		if (row != -1) {
			dept = (Dept)tableDepts.getValueAt(row, 0);
		}
		setSchedule(dept);
	}
	
	private void setSchedule(Dept dept) {
		Vector<String> colNames = new Vector<String>(5);
		colNames.add("Тип дня");
		colNames.add("Начало работы");
		colNames.add("Конец работы");
		colNames.add("Начало обеда");
		colNames.add("Конец обеда");
		
		// A null dept passes a null map, which the model turns into zero rows with its five column
		// headers.
		Map<DayType, Interval> intervals = (dept == null) ? null : dept.getIntervals();
		
		((IntervalTableModel)tableSchedule.getModel()).setIntervals(intervals);
		setDeptButtons(dept != null);
	}
	
	/**
	 * This also runs for intermediate selection events while the value is adjusting, so the
	 * schedule may reload several times during one drag.
	 */
	public void valueChanged(ListSelectionEvent e) {
		actionSelect();
	}

	/**
	 * Any other command is ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		String actionName = e.getActionCommand();
		if (ACTION_ADD.equals(actionName)) {
			actionAdd();
		} else if (ACTION_REMOVE.equals(actionName)) {
			actionRemove();
		} else if (ACTION_MODIFY.equals(actionName)) {
			actionModify();
		} else if (ACTION_APPLY.equals(actionName)) {
			actionApply();
		} else if (ACTION_CANCEL.equals(actionName)) {
			actionCancel();
		} else if (ACTION_COPY.equals(actionName)) {
			actionCopy();
		}
	}
	
	/**
	 * A double-click calls actionModify directly and does not check whether the Modify button is
	 * enabled.
	 */
	public void mouseClicked(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			if (e.getClickCount() == 2) {
				actionModify();
			}
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * The four boolean methods tell the panel whether to enable Apply and Cancel. actionApply and
	 * actionCancel return nothing, because the panel always disables both buttons after calling
	 * them.
	 */
	public interface NPCDeptEditorGUIObserver {
		public boolean actionAdd();
		public boolean actionRemove();
		public boolean actionModify();
		public void actionApply();
		public void actionCancel();
		public boolean actionCopy();
	}
	
}
