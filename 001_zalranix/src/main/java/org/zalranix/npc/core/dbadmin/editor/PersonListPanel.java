/*
 * Single-column table listing the persons held by a PersonModel, sorted through SortedTableModel
 * with a comparator on the concatenated name fields. As an Observer it rebuilds its rows when the
 * person list changes and drops its selection when the selected person is null or unsaved. A
 * user's row choice is forwarded to PersonEngine.actionSelectPerson, after a confirmation dialog
 * when the current person has no id yet.
 */
package org.zalranix.npc.core.dbadmin.editor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Comparator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.gui.SortedTableModel;

public class PersonListPanel extends JPanel implements ListSelectionListener, Observer {

	private static final long serialVersionUID = -2884365690377591759L;
	private PersonEngine engine;
	private PersonModel personModel;
	private SortedTableModel model;
	private JTable table;	

	public PersonListPanel(PersonEngine engine, PersonModel personModel) {
		super(new BorderLayout());
		this.engine	= engine;
		this.personModel = personModel;
		Object[]	colNames	= new Object[]{"Пользователи"};
		// Backing model with no initial rows and one column; isCellEditable returns false so rows
		// cannot be edited in place.
		DefaultTableModel delegatedModel = new DefaultTableModel(null, colNames){
			private static final long serialVersionUID = 5237851518735423558L;
	          public boolean isCellEditable(int row, int column){ 
	            return false;  
	          }
	        };
		model = new SortedTableModel(delegatedModel);
		table = new JTable(model);
		// Single selection, so getSelectedRow identifies the one chosen person.
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(this);
		model.setTable(table);
		
		Comparator<Object> personComparator = new PersonComparator();
		// The comparator is registered for values of class Person, the type stored in column 0,
		// before sorting on column 0 is set.
		model.setColumnComparator(Person.class, personComparator);
		model.setSortingStatus(0, 1);				
		
		initGui();
	}
	
	private void initGui() {
		setMinimumSize(new Dimension(300, Integer.MAX_VALUE));
		JScrollPane scrollPane = new JScrollPane(table);
		add(scrollPane, BorderLayout.CENTER);
	}

	@Override
	public void update(Observable o, Object event) {
		// Cast without a check: this panel must be registered only on a PersonModel.
		PersonModel personModel = (PersonModel) o;
		if (PersonModel.EVENT_PERSON_LIST_UPDATED.equals(event)) {
			// Rows are rebuilt from scratch; each holds the Person object itself, which JTable's
			// default renderer shows via toString.
			model.setRowCount(0);
			for (Person person : personModel.getItems().values()) {
				model.addRow(new Object[]{person});
			}
			return;
		}
		if (PersonModel.EVENT_SELECTED_PERSON_UPDATED.equals(event)) {
			Person selectedItem = personModel.getSelectedItem();
			// With no selection or an unsaved person (id null), the table selection is cleared.
			if (selectedItem != null && selectedItem.getId() == null || selectedItem == null){
				table.clearSelection();
			}
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Skips intermediate events and the empty selection; the clearSelection calls here fire
		// another event that arrives with row -1 and stops.
		if (e.getValueIsAdjusting()||table.getSelectedRow()==-1) return;

		Person person = personModel.getSelectedItem();
		Person selectedPerson = (Person) table.getValueAt(table.getSelectedRow(), 0);
		
		// Leaving an unsaved person (id null) needs confirmation; answering No or closing the
		// dialog clears the selection and keeps the current person.
		if (person != null && person.getId() == null) {
			String[] options = { "Да", "Нет" };
			String message = "Вы действительно хотите прервать\nпроцесс ";
			if (person.getId() == null) {
				message += "создания нового ";
			}
			message += "пользователя?";
			int option = JOptionPane.showOptionDialog(null, message, "Внимание",
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, options, options[0]);
			if (option != JOptionPane.YES_OPTION) {
				table.clearSelection();
				return;
			}
		}
		engine.actionSelectPerson(selectedPerson);
	}
	
	private class PersonComparator implements Comparator<Object>{
		
		public int compare(Object o1, Object o2){
			// Null or non-Person values sort after persons: for o1 null and o2 a Person, true ^
			// false is true and true.compareTo(false) gives 1. Two invalid values compare equal.
			Boolean p1IsNullOrInvalidType = (o1==null || !(o1 instanceof Person));
			Boolean p2IsNullOrInvalidType = (o2==null || !(o2 instanceof Person));
			if (p1IsNullOrInvalidType || p2IsNullOrInvalidType){
				return p1IsNullOrInvalidType ^ p2IsNullOrInvalidType ? p1IsNullOrInvalidType.compareTo(p2IsNullOrInvalidType) : 0;
			} else {
				String p1FIO = getPersonFIO((Person) o1);
				String p2FIO = getPersonFIO((Person) o2);
				return p1FIO.compareTo(p2FIO);
			}
		}
		
		/**
		 * Concatenates getPersonf, getPersoni and getPersono with no separator; compare uses
		 * String natural order, which is case-sensitive.
		 */
		private String getPersonFIO(Person p){
			String pFIO = p.getPersonf() + p.getPersoni() + p.getPersono();
			return pFIO;
		}
		
	}
}
