/*
 * Builds a single-column form of labelled fields for a client search: surname, first name,
 * patronymic, contract number and cell number. showDialog shows the form in a dialog with "Найти"
 * and "Отмена" buttons and reports whether the search was chosen. The getters then read the
 * entered values; they match the name, contract and cell number arguments of
 * BankFindEngine.actionFindPersons.
 */
package org.zalranix.npc.core.bank.editor;

import java.awt.Component;
import java.awt.GridLayout;
import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Панель поиска клиента банка
 * 
 */
public class BankFindPanel extends JPanel {

	private static final long serialVersionUID = -6573126284544733199L;

	private JTextField fieldLastName; // Фамилия
	private JTextField fieldFirstName; // Имя
	private JTextField fieldSecondName; // Отчество

	private JTextField fieldContractNumber; // Номер договора

	private JFormattedTextField fieldCellNumber; // Номер ячейки

	public BankFindPanel() {
		// Zero rows and one column lets the grid grow with every component, so each label sits
		// above its field.
		super(new GridLayout(0, 1));

		fieldLastName = new JTextField();
		fieldFirstName = new JTextField();
		fieldSecondName = new JTextField();

		fieldContractNumber = new JTextField();

		// Accepts integers only; text that does not parse is not committed, so the value stays as
		// it was.
		fieldCellNumber = new JFormattedTextField(NumberFormat
				.getIntegerInstance());

		add(new JLabel("Фамилия"));
		add(fieldLastName);
		add(new JLabel("Имя"));
		add(fieldFirstName);
		add(new JLabel("Отчество"));
		add(fieldSecondName);
		add(new JLabel("Номер договора"));
		add(fieldContractNumber);
		add(new JLabel("Номер ячейки"));
		add(fieldCellNumber);
	}

	/**
	 * Получить фамилию
	 * 
	 * @return String
	 */
	public String getLastName() {
		return fieldLastName.getText();
	}

	/**
	 * Получить имя
	 * 
	 * @return String
	 */
	public String getFirstName() {
		return fieldFirstName.getText();
	}

	/**
	 * Получить отчество
	 * 
	 * @return String
	 */
	public String getSecondName() {
		return fieldSecondName.getText();
	}

	/**
	 * Get contract number
	 * 
	 * @return String
	 */
	public String getContractNumber() {
		return fieldContractNumber.getText();
	}

	/**
	 * Get cell number
	 * 
	 * @return Integer
	 */
	public Integer getCellNumber() {
		// Reads the last committed value, which is null while nothing has been entered; intValue
		// keeps only the low 32 bits, so numbers outside the int range wrap.
		Long value = ((Long) fieldCellNumber.getValue());
		if (value == null) {
			return null;
		}
		return value.intValue();
	}

	/**
	 * Диалог поиска
	 * 
	 * @return
	 */
	public boolean showDialog(Component parent) {
		Object[] options = { "Найти", "Отмена" };

		int choice = JOptionPane.showOptionDialog(null, this,
				"Поиск пользователей", JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

		// "Найти" is option index 0, which equals YES_OPTION; "Отмена" (1) and closing the window
		// (CLOSED_OPTION, -1) both give false.
		switch (choice) {
		case JOptionPane.YES_OPTION:
			return true;

		default:
			return false;
		}
	}

}
