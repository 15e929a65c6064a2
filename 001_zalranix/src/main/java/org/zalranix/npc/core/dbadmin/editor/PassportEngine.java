/*
 * Keeps the passport form in step with the selected person and writes passport edits to the
 * database. As an observer of PersonModel, update loads the chosen person's passport into the
 * PassportModel that PassportPanel displays. actionCheck lists empty fields by their display
 * names, and actionSave copies the fields into the selected passport (or a new one), links it to
 * the selected person and saves both.
 */
package org.zalranix.npc.core.dbadmin.editor;

import java.util.Collection;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import org.zalranix.npc.core.db.npcdata.Passport;
import org.zalranix.npc.core.db.npcdata.Person;

/**
 * Аналогично PersonEngine
 */
public class PassportEngine implements Observer {

	private static final String OFFICE_FIELD_NAME = "место выдачи паспорта";
	private static final String DATE_FIELD_NAME = "дата выдачи паспорта";
	private static final String NUMBER_FIELD_NAME = "номер паспорта";
	private static final String SERIAL_FIELD_NAME = "серия паспорта";

	private PersonModel personModel;
	private AdminDBManager dbManager;

	private PassportModel model;

	public PassportEngine(DBManager dbManager, PassportModel passportModel,
			PersonModel personModel) {
		super();

		// Only an AdminDBManager is kept; any other DBManager leaves the field null.
		if (dbManager instanceof AdminDBManager)
			this.dbManager = (AdminDBManager) dbManager;
		model = passportModel;
		this.personModel = personModel;
	}

	@Override
	public void update(Observable o, Object arg) {
		// A null person clears the form, a person not yet saved (null id) gets a blank Passport,
		// and a stored person is reloaded so its passport comes from the database, which may
		// itself be null.
		if ("SELECTED PERSON UPDATED EVENT".equals(arg)) {
			PersonModel pm = (PersonModel) o;
			Person p = pm.getSelectedItem();
			Passport passport = null;
			if (p == null) {
				model.setSelectedItem(null);
			} else if (p.getId() == null) {
				model.setSelectedItem(new Passport());
			} else {
				p = dbManager.reloadPerson(p);
				passport = p.getPassport();
				model.setSelectedItem(passport);
			}
		}

	}

	/**
	 * Assumes PersonModel has a selected person, since it is dereferenced without a check.
	 */
	public void actionSave(String serial, String number, Date date,
			String office) {
		Passport p = model.getSelectedItem();
		if (p == null)
			p = new Passport();
		
		this.personModel.getSelectedItem().setPassport(p);
		p.setPerson(this.personModel.getSelectedItem());
		p.setSerial(serial);
		p.setNum(number);
		p.setIssueDate(date);
		p.setIssueOffice(office);
		// Selected only once filled, so the panel observing the model shows the saved values.
		model.setSelectedItem(p);
		// The person is saved first, then the passport that references it.
		this.dbManager.saveOrUpdate(this.personModel.getSelectedItem());
		this.dbManager.saveOrUpdate(p);
	}

	/**
	 * Example: serial "" and date null with the other two filled give ["серия паспорта", "дата
	 * выдачи паспорта"], in the order checked; an empty result means every field is filled.
	 */
	public Collection<String> actionCheck(String serial, String number,
			Date date, String office) {
		Collection<String> wrongFieldsList = new Vector<String>();
		checkEmptyField(serial, SERIAL_FIELD_NAME, wrongFieldsList);
		checkEmptyField(number, NUMBER_FIELD_NAME, wrongFieldsList);
		checkEmptyField(date, DATE_FIELD_NAME, wrongFieldsList);
		checkEmptyField(office, OFFICE_FIELD_NAME, wrongFieldsList);
		return wrongFieldsList;
	}

	private void checkEmptyField(Object fieldValue, String fieldName,
			Collection<String> wrongFieldsList) {
		// Any value is tested through toString, so a Date counts as empty only when null.
		if (fieldValue == null || fieldValue.toString().equals(""))
			wrongFieldsList.add(fieldName);
	}

}
