/*
 * Swing view for the person list, with a scrollable list above OK and Cancel buttons. User actions
 * go to the control by action name, with the argument values and their types. Model changes come
 * back through propertyChanged, which either refills the list or moves the selection. OK is
 * enabled only while a list row is selected.
 */
package org.zalranix.npc.hall.personset.state.personlist.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.hall.AbstractView;
import org.zalranix.npc.hall.personset.state.personlist.PSPersListProperties;

public class PSPersListView 
    extends AbstractView
    implements 		PSPersListViewInterface,
    				PSPersListProperties,
    				ActionListener,
    				ListSelectionListener {
    private JPanel mainPanel;
    private JList lstPerson;
    private JButton btnOk;
    private JButton btnCancel;
    private JPanel panelButtons;
    private JScrollPane scrListPane;

    public PSPersListView() {
        initGUI();
    }

    private void initGUI() {
        mainPanel = new JPanel(new BorderLayout());
        panelButtons = new JPanel(new BorderLayout());
        lstPerson = new JList(new DefaultListModel());
        btnOk = new JButton("Ок");
        // Starts disabled because the list starts empty with nothing selected; valueChanged
        // toggles it later.
        btnOk.setEnabled(false);
        btnCancel = new JButton("Отмена");
        scrListPane = new JScrollPane(lstPerson);
        
        btnOk.setActionCommand(ACTION_OK);
        btnOk.addActionListener(this);
        
        btnCancel.setActionCommand(ACTION_CANCEL);
        btnCancel.addActionListener(this);

        lstPerson.addListSelectionListener(this);

        btnOk.setPreferredSize(new Dimension(100, 20));
        btnCancel.setPreferredSize(new Dimension(100, 20));

        mainPanel.add(scrListPane, BorderLayout.CENTER);
        panelButtons.add(btnOk, BorderLayout.WEST);
        panelButtons.add(btnCancel, BorderLayout.EAST);
        mainPanel.add(panelButtons, BorderLayout.SOUTH);
    }

    /**
     * Reuses the list's existing DefaultListModel, clearing it and refilling it in the given
     * order, so earlier contents are dropped rather than merged.
     */
    private void listModelChanged(ArrayList<Person> listPersonSets) {
        DefaultListModel m = (DefaultListModel) lstPerson.getModel();
        m.clear();
        for (Person v : listPersonSets) {
            m.addElement(v);
        }
        lstPerson.setModel(m);
    }

    private void listSelectionChanged(Person person) {
        // The true flag scrolls the list so the chosen person is visible, and a null person clears
        // the selection.
        lstPerson.setSelectedValue(person, true);
    }

    public void propertyChanged(Object propertyName, Object oldValue, Object newValue) {
        if (PROPERTY_LIST.equals(propertyName)) {
            listModelChanged((ArrayList<Person>)newValue);
        } else if (PROPERTY_LIST_SELECTED_ITEM.equals(propertyName)) {
            listSelectionChanged((Person) newValue);
        }
        else{
            // Any property other than the list and the selected item is rejected, and the message
            // includes the old and new values.
            throw new IllegalArgumentException("Unknown model property: "
                        + propertyName
                        + "(" + oldValue + " => " + newValue + ")");
        }
    }

    @Override
    public Component getGUI() {
        return mainPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(ACTION_CANCEL)) {
            this.control.actionPerformed(ACTION_CANCEL, new Object[0], new Class[0]);
        } else if (e.getActionCommand().equals(ACTION_OK)) {
            // Sends the list value selected at click time, declared as a Person.
            this.control.actionPerformed(ACTION_OK, new Object[]{lstPerson.getSelectedValue()}, new Class[]{Person.class});
        }

    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // getSelectedIndex is -1 when no row is selected, for example after the list is emptied,
        // and that disables OK again.
        if (lstPerson.getSelectedIndex() != -1) {
            btnOk.setEnabled(true);
        } else {
            btnOk.setEnabled(false);
        }
        // Forwarded on every selection event, even when nothing is selected, in which case the
        // value sent is null.
        this.control.actionPerformed(ACTION_LIST_SELECTION_CHANGED, new Object[]{lstPerson.getSelectedValue()}, new Class[]{Person.class});
    }
}
