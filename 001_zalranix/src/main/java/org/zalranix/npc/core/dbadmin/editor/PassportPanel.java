/*
 * Form for a passport's serial, number, issue date and issuing office, laid out on a
 * GridBagLayout. It listens to two models: the passport event refills the fields from the selected
 * passport or clears them, and the person event enables the form only while a person is selected.
 * save and check read the current field values and pass them to PassportEngine, which stores or
 * validates them. The panel starts empty and disabled, so nothing can be typed until a person is
 * chosen.
 */
package org.zalranix.npc.core.dbadmin.editor;

import com.toedter.calendar.JDateChooser;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.zalranix.npc.core.db.npcdata.Passport;

/**
 * Аналогична PersonPanel. Только используются поля паспорта
 */
public class PassportPanel extends JPanel implements Observer {

	private static final long serialVersionUID = -8592229412290819991L;

	private static final String TEXT_SERIAL = "Серия";
	private static final String TEXT_NUMBER = "Номер";
	private static final String TEXT_DATE = "Дата выдачи";
	private static final String TEXT_OFFICE = "Паспорт выдан";

	/**
	 * Wraps the issuing-office text area; the scroll pane, not the area, gets the preferred size
	 * and the grid cell.
	 */
	private JScrollPane taScrollPane;
	private JLabel labelSerial;
	private JLabel labelNumber;
	private JLabel labelIssueDate;
	private JLabel labelIssueOffice;
	private JTextField tfSerial;
	private JTextField tfNumber;
	private JDateChooser dateChooser;
	private JTextArea taIssueOffice;

	private PassportEngine engine;

	public PassportPanel(PassportEngine engine) {
		super(new GridBagLayout());

		this.engine = engine;

		labelSerial = new JLabel(TEXT_SERIAL);
		labelNumber = new JLabel(TEXT_NUMBER);
		labelIssueDate = new JLabel(TEXT_DATE);
		labelIssueOffice = new JLabel(TEXT_OFFICE);
		tfSerial = new JTextField();
		tfNumber = new JTextField();
		dateChooser = new JDateChooser();
		taIssueOffice = new JTextArea();
		taScrollPane = new JScrollPane(taIssueOffice);

		// Sizes are set before the components are placed in the grid.
		initSizes();

		initGUI();
		clearGUI();

		// Starts disabled; the person-selected event is what enables it.
		setEnabled(false);
	}

	/**
	 * With fill NONE in every constraint, GridBagLayout shows each component at these preferred
	 * pixel sizes when space allows, so the widths here are the widths on screen.
	 */
	private void initSizes() {
		tfSerial.setPreferredSize(new Dimension(50, 20));
		tfNumber.setPreferredSize(new Dimension(95, 20));
		dateChooser.setPreferredSize(new Dimension(105, 20));
		taScrollPane.setPreferredSize(new Dimension(280, 70));
	}

	/**
	 * Rows 0–1 pair serial (column 0) with number (column 1), rows 2–3 hold the date, rows 4–5 the
	 * issuing office; column 0 has a left inset of 10 and column 1 a left inset of 5.
	 */
	private void initGUI() {
		taIssueOffice.setLineWrap(true);
		taIssueOffice.setWrapStyleWord(true);

		this.add(labelSerial, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
						10, 0, 0), 0, 0));
		this.add(labelNumber, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));
		this.add(tfSerial, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
						10, 0, 0), 0, 0));
		this.add(tfNumber, new GridBagConstraints(1, 1, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));
		this.add(labelIssueDate, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
						10, 0, 0), 0, 0));
		this.add(dateChooser, new GridBagConstraints(0, 3, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
						10, 0, 0), 0, 0));
		this.add(labelIssueOffice, new GridBagConstraints(0, 4, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
						10, 0, 0), 0, 0));

		// The only cell with weights 1,1 spans both columns and takes all extra space; anchored
		// NORTHWEST, it keeps the whole form packed into the top-left corner.
		this.add(taScrollPane, new GridBagConstraints(0, 5, 2, 1, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
						10, 0, 0), 0, 0));

	}

	/**
	 * Each child is enabled or disabled explicitly because JPanel.setEnabled does not pass the
	 * state to its children.
	 */
	@Override
	public void setEnabled(boolean s) {
		labelSerial.setEnabled(s);
		labelNumber.setEnabled(s);
		labelIssueDate.setEnabled(s);
		labelIssueOffice.setEnabled(s);
		tfSerial.setEnabled(s);
		tfNumber.setEnabled(s);
		dateChooser.setEnabled(s);
		taIssueOffice.setEnabled(s);
		super.setEnabled(s);
	}

	@Override
	public void update(Observable o, Object arg) {
		// The cast relies on this event name coming only from a PassportModel.
		if (PassportModel.EVENT_SELECTED_ITEM_UPDATED.equals(arg)) {
			PassportModel model = (PassportModel) o;
			Passport p = model.getSelectedItem();
			boolean isSelected = p != null;
			if (isSelected) {
				fillGUI(p.getSerial(), p.getNum(), p.getIssueDate(),
						p.getIssueOffice());
			} else {
				clearGUI();
			}
		} else if ("SELECTED PERSON UPDATED EVENT".equals(arg)) {
			PersonModel model = (PersonModel) o;
			setEnabled(model.getSelectedItem() != null);
		}
	}

	private void clearGUI() {
		// Passing null to setText on a text component removes its text.
		fillGUI(null, null, null, null);
	}

	private void fillGUI(String serial, String number, Date date, String office) {
		tfSerial.setText(serial);
		tfNumber.setText(number);
		dateChooser.setDate(date);
		taIssueOffice.setText(office);
	}

	/**
	 * getText gives "" rather than null for an empty field, while the date can be null when none
	 * is chosen.
	 */
	public void save() {
		String serial, number, office;
		Date date;
		serial = tfSerial.getText();
		number = tfNumber.getText();
		date = dateChooser.getDate();
		office = taIssueOffice.getText();
		this.engine.actionSave(serial, number, date, office);
	}

	/**
	 * Reads the same values as save, so a caller can run check, show any returned field names, and
	 * call save only when the result is empty.
	 */
	public Collection<String> check() {
		String serial, number, office;
		Date date;
		serial = tfSerial.getText();
		number = tfNumber.getText();
		date = dateChooser.getDate();
		office = taIssueOffice.getText();
		return this.engine.actionCheck(serial, number, date, office);
	}

}
