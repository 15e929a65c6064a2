package org.zalranix.npc.hall.personset.state.choice.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.zalranix.npc.core.db.hall.HallPersonSet;
import org.zalranix.npc.core.hall.AbstractView;
import org.zalranix.npc.hall.personset.state.choice.PSChoiceProperties;

/**
 * Класс реализующий поведение view в state choice
 *
 */
public class PSChoiceView extends AbstractView implements PSChoiceViewInterface, PSChoiceProperties, ActionListener, ListSelectionListener, DocumentListener {
                                             
    /**
     * Основная панель гуи
     */
    private JPanel mainPanel;
    /**
     * Панель с радиобуттоном создания набора
     */
    private JPanel panelCreation;
    /**
     * Панель с текстовым полем для ввода имени набора
     */
    private JPanel panelName;
    /**
     * Панель с радиобуттоном выбора набора
     */
    private JPanel panelChoice;
    /**
     * Панель с кнопками
     */
    private JPanel panelButtons;
    /**
     * Лист с PersonSet
     */
    private JList lstPersonSet;
    /**
     * Группа радиобуттонов
     */
    private ButtonGroup buttonGroup;
    /**
     * Радио для создания набора
     */
    private JRadioButton rbtnCreate;
    /**
     * Радио для выбора набора из спика уже имеющихся
     */
    private JRadioButton rbtnChoose;
    /**
     * Текст филд для ввода имени
     */
    private JTextField txtName;
    /**
     * Лабел для обозначения текст филда
     */
    private JLabel lblName;
    /**
     * Кнопки Ок, Отмена, Удалить
     */
    private JButton btnOk, btnCancel, btnDelete;
    
    public PSChoiceView() {
        super();
        initGUI();
    }

    /**
     * Вызывается конструктором
     * Тут инициализация гуи
     */
    private void initGUI() {
        mainPanel = new JPanel(new BorderLayout());
        panelCreation = new JPanel(new BorderLayout());
        panelName = new JPanel(new BorderLayout());
        panelChoice = new JPanel(new BorderLayout());
        panelButtons = new JPanel(new BorderLayout());
        // The list must hold a DefaultListModel, because listModelChanged casts the model to that
        // class.
        lstPersonSet = new JList(new DefaultListModel());
        // Selection changes are forwarded to control through valueChanged, so the list must be
        // built after control is reachable from the view.
        lstPersonSet.addListSelectionListener(this);
        lblName = new JLabel("Введите имя набора");
        btnOk = new JButton("Ок");
        btnOk.setActionCommand("actionOk");
        btnOk.addActionListener(this);
        btnCancel = new JButton("Отмена");
        btnCancel.setActionCommand("actionCancel");
        btnCancel.addActionListener(this);
        btnDelete = new JButton("Удалить");
        btnDelete.setActionCommand("actionDelete");
        btnDelete.addActionListener(this);
        txtName = new JTextField();
        txtName.getDocument().addDocumentListener(this);
        buttonGroup = new ButtonGroup();
        rbtnCreate = new JRadioButton("Создать");
        // Both radio buttons share one action command; actionPerformed reads
        // rbtnCreate.isSelected() to tell them apart.
        rbtnCreate.setActionCommand("actionRbStatChanged");
        rbtnCreate.addActionListener(this);
        rbtnChoose = new JRadioButton("Выбрать");
        rbtnChoose.setActionCommand("actionRbStatChanged");
        rbtnChoose.addActionListener(this);
        buttonGroup.add(rbtnCreate);
        buttonGroup.add(rbtnChoose);
        // Ok and Delete start disabled until a name is typed or a row is selected.
        btnOk.setEnabled(false);
        btnDelete.setEnabled(false);
        btnOk.setPreferredSize(new Dimension(100, 20));
        btnCancel.setPreferredSize(new Dimension(100, 20));
        btnDelete.setPreferredSize(new Dimension(100, 20));
        lblName.setPreferredSize(new Dimension(200, 20));

        panelCreation.add(rbtnCreate, BorderLayout.NORTH);
        panelName.add(lblName, BorderLayout.WEST);
        panelName.add(txtName, BorderLayout.CENTER);
        panelCreation.add(panelName, BorderLayout.SOUTH);
        panelChoice.add(rbtnChoose, BorderLayout.NORTH);
        panelChoice.add(new JScrollPane(lstPersonSet), BorderLayout.CENTER);
        panelButtons.add(btnOk, BorderLayout.WEST);
        panelButtons.add(btnDelete, BorderLayout.CENTER);
        panelButtons.add(btnCancel, BorderLayout.EAST);
        mainPanel.add(panelCreation, BorderLayout.NORTH);
        mainPanel.add(panelChoice, BorderLayout.CENTER);
        mainPanel.add(panelButtons, BorderLayout.SOUTH);        
    }

    /**
     * Вызвается при взаимодействии пользователя
     * Меняет доступность кнопок и полей ввода
     * @param value true, если выбрано создание набора
     */
    private void radioButtonStateChanged(boolean value) {
        // Setting the create radio button through the ButtonGroup also clears the choose button,
        // so one boolean drives both.
        rbtnCreate.setSelected(value);
        txtName.setEnabled(value);
        lstPersonSet.setEnabled(!value);
        // Delete is enabled only in choose mode with a selected row, so it never acts on an empty
        // selection.
        btnDelete.setEnabled(!value && lstPersonSet.getSelectedIndex() != -1);
        // Ok needs a non-empty name in create mode, or a selected row in choose mode; && binds
        // tighter than ||, so these are two separate cases.
        btnOk.setEnabled(value && txtName.getText() != null && !txtName.getText().equals("") || !value && lstPersonSet.getSelectedIndex() != -1);
    }

    /**
     * Вызвается при изменении модели листа
     * @param listPersonSets модель
     */
    private void listModelChanged(ArrayList<HallPersonSet> listPersonSets) {
        DefaultListModel model = (DefaultListModel) lstPersonSet.getModel();
        // The model is cleared before refilling, so each property update replaces the whole list
        // instead of appending to it.
        model.clear();        
        for (HallPersonSet hps : listPersonSets ){
            model.addElement(hps);
        }        
        // Here updateUI is called after the refill to repaint the list.
        lstPersonSet.updateUI();
    }

    /**
     * Вызвается при изменении имени
     * @param name новое имя
     */
    private void nameChanged(String name) {
        txtName.setText(name);
    }

    /**
     * Вызвается при выделении элемента списка
     * @param hps  элемент списка
     */
    private void listSelectionChanged(HallPersonSet hps) {
        // Passing true scrolls the list so the selected set is visible; selecting also fires
        // valueChanged, which reports back to control.
        lstPersonSet.setSelectedValue(hps, true);
    }

    /**
     * Вызывается при изменении пропертей
     * @param propertyName имя пропертей
     * @param oldValue старое значение
     * @param newValue новое значение
     */
    public void propertyChanged(Object propertyName, Object oldValue, Object newValue) {        
        // Property names are matched as string literals and must stay equal to the values in
        // PSChoiceProperties.
        if ("propertyBtnCreateSelected".equals(propertyName)) {
            radioButtonStateChanged((Boolean)newValue);
        }
        else if ("propertyList".equals(propertyName)) {
            listModelChanged((ArrayList<HallPersonSet>)newValue);
        }
        else if ("propertyName".equals(propertyName)) {
            nameChanged((String)newValue);
        }
        else if ("propertyListSelectedItem".equals(propertyName)) {
            listSelectionChanged((HallPersonSet)newValue);
        }
	else if ("propertyButtonCancelBlocked".equals(propertyName)) {
	    // This property blocks Cancel, for example on first entry when there is nothing to go back
	    // to.
	    firstEntrance((Boolean)newValue);
	}
        else if ("propertyPersonSet".equals(propertyName)) {
            // набор на этом экране не отображается
        }
        else {
            // Any property not handled above throws, so a new model property must get its own
            // branch here.
            throw new IllegalArgumentException("Unknown model property: " + propertyName + "(" + oldValue + " => " + newValue + ")");
        }
    }
    
    /**
     * Блокирует кнопку Отмена
     * @param blocked true, если кнопка должна быть недоступна
     */
    private void firstEntrance(Boolean blocked) {
	btnCancel.setEnabled(!blocked);
    }
    
    /**
     * Возвращает основную панель GUI
     * @return основная панель
     */
    @Override
    public Component getGUI() {
        return mainPanel;
    }

    /**
     * Обработчик события нажатия кнопок
     * @param e Сообщение
     */
    public void actionPerformed(ActionEvent e) {	
        // Each button's command string is sent to control unchanged, together with its arguments
        // and their matching class array.
        if (e.getActionCommand().equals("actionCancel")) {
            control.actionPerformed("actionCancel", new Object[]{}, new Class[]{});
        }
        else if (e.getActionCommand().equals("actionRbStatChanged")) {
            control.actionPerformed("actionRbStatChanged", new Object[]{rbtnCreate.isSelected()}, new Class[]{Boolean.class});
        }
        else if (e.getActionCommand().equals("actionDelete")) {
            control.actionPerformed("actionDelete", new Object[]{lstPersonSet.getSelectedValue()}, new Class[]{HallPersonSet.class});
        }
        else if (e.getActionCommand().equals("actionOk")) {
            // Ok sends the mode, the selected set and the typed name all at once; control decides
            // which of them to use from the boolean.
            control.actionPerformed("actionOk", new Object[]{rbtnCreate.isSelected(), lstPersonSet.getSelectedValue(), txtName.getText()}, new Class[]{Boolean.class, HallPersonSet.class, String.class});
        }
    }

    /**
     * Обработчик события изменения состояния List
     * @param e Сообщение
     */
    public void valueChanged(ListSelectionEvent e) {
        // An index of -1 means nothing is selected, for example after the model is cleared.
        if (lstPersonSet.getSelectedIndex() != -1) {
            btnOk.setEnabled(true);
            btnDelete.setEnabled(true);
        }
        else {
            btnOk.setEnabled(false);
            btnDelete.setEnabled(false);
        }        
        // Control is told about every selection change, including a null value when the selection
        // is cleared.
        control.actionPerformed("actionListSelectionChanged", new Object[]{lstPersonSet.getSelectedValue()}, new Class[]{HallPersonSet.class});
    }

    /**
     * Вызвается при изменении значения в текстФиелд
     */
    private void txtFieldChanged() {
        // This check ignores the radio mode, so typing can enable Ok even in choose mode.
        btnOk.setEnabled(txtName.getText() != null && !txtName.getText().equals(""));
    }
    
    /**
     * Обработчик изменения текст филда
     * @param de Сообщение
     */
    public void changedUpdate(DocumentEvent de) {
        // All three document callbacks share one check, so any edit to the name re-evaluates Ok.
        txtFieldChanged();
    }

    /**
     * Обработчик изменения текст филда
     * @param de Сообщение
     */
    public void insertUpdate(DocumentEvent de) {
        txtFieldChanged();
    }

    /**
     * Обработчик изменения текст филда
     * @param de Сообщение
     */
    public void removeUpdate(DocumentEvent de) {
        txtFieldChanged();
    }
}
