/*
 * Carries out the person editor's actions on PersonModel and writes changes through
 * AdminDBManager. Selecting a person goes through a daemon Timer: each actionSelectPerson cancels
 * any pending task and schedules a new one with no delay, so model.setSelectedItem runs on the
 * timer thread, not the caller's. actionSave copies the form values into the selected person,
 * optionally sets a login and a new password hash with a freshly generated key, stores the person
 * and adds it to the item map if it is not there yet. actionCheck reports empty required fields by
 * display name before a save.
 */
package org.zalranix.npc.core.dbadmin.editor;

import java.util.Collection;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.hibernate.exception.JDBCConnectionException;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.services.AuthCrypher;

/**
 * Обеспечивает добавление, изменение, удаление, и отображение пользователей
 * <p>
 * Алгоритм работы: <br>
 * user -> PersonEngine
 * <p>
 * PersonEngine: delete() -> AdminDBManager: delete(Person));
 * <p>
 * PersonEngine: model.setItems(persons);
 */
public class PersonEngine {

	private static final String PERSONSEX_FIELD_NAME = "пол";
	private static final String PERSONO_FIELD_NAME = "отчество";
	private static final String PERSONI_FIELD_NAME = "имя";
	private static final String PERSONF_FIELD_NAME = "фамилия";
	private static final String LOGIN_FIELD_NAME = "логин";
	private static final String PASSWORD_FIELD_NAME = "пароль";
	private PersonModel model;
	private AdminDBManager dbManager;

	/**
	 * Внутренний класс для пораждения отложенного события SELECTED PERSON
	 * UPDATED EVENT
	 */
	private final class TimerTaskExtension extends TimerTask {
		private Person personToSelectNotify;

		public TimerTaskExtension(Person personToSelectNotify) {
			this.personToSelectNotify = personToSelectNotify;
		}

		@Override
		public void run() {
			// Runs on the timer thread, so observers of the model receive the selection event
			// there.
			model.setSelectedItem(personToSelectNotify);
		}
	}

	private Timer timer;

	private TimerTaskExtension timerTaskExtension;

	public PersonEngine(DBManager dbManager, PersonModel personEditorModel) {
		super();
		if (dbManager instanceof AdminDBManager)
			this.dbManager = (AdminDBManager) dbManager;
		model = personEditorModel;
		// A daemon timer does not keep the JVM running, and its single thread runs scheduled tasks
		// one after another.
		timer = new Timer("PersonSelectNotifyTimer", true);

	}

	public void actionCreatePerson() {

		Person p = new Person();
		model.setSelectedItem(p);
	}

	public void actionSave(String personf, String personi, String persono,
			String personSex, Boolean newLoginPass, String login, String password) {
		Person selectedPerson = model.getSelectedItem();
		// With no selected person nothing is changed or saved.
		if (selectedPerson == null) {
			return;
		}

		selectedPerson.setPersonf(personf);
		selectedPerson.setPersoni(personi);
		selectedPerson.setPersono(persono);
		selectedPerson.setPersonSex(personSex);
		// newLoginPass is unboxed here, so it must not be null.
		if (newLoginPass) {
			selectedPerson.setLogin(login);
			// An empty password leaves the stored hash and key untouched; only a non-empty one
			// gets a new key and a hash built from that key.
			if (password != null && !password.equals("")) {
				String hashKey = AuthCrypher.generateKey();
				byte[] passHash = AuthCrypher.generatePasswordHash(password,
						hashKey);
				selectedPerson.setHashKey(hashKey);
				selectedPerson.setPasswordHash(passHash);
			}
		}

		dbManager.saveOrUpdate(selectedPerson);
		final Map<Long, Person> persons = model.getItems();
		// The id is read after saveOrUpdate and used as the map key; a person already in the map
		// leaves the map as is, and setItems is not called.
		if (persons != null && !persons.containsKey(selectedPerson.getId())) {
			persons.put(selectedPerson.getId(), selectedPerson);
			model.setItems(persons);
		}

	}

	public void actionCancel() {
		this.actionSelectPerson(null);

	}

	public void actionSelectPerson(Person selectedPerson) {

		// Cancelling drops a selection whose task has not run yet: for quick calls with A then B,
		// only B may reach the model; cancelling a task that has already run has no effect.
		if (timerTaskExtension != null)
			timerTaskExtension.cancel();
		timerTaskExtension = new TimerTaskExtension(selectedPerson);
		timer.schedule(timerTaskExtension, 0);
	}

	public void actionSelectPersons(Map<Long, Person> selectedPersons)
			throws JDBCConnectionException {

		model.getItems();
		model.setItems(selectedPersons, null);

	}

	/**
	 * Assumes a selected person and a non-null item map; either being null throws. The list holds
	 * only names, so the person is loaded again and deleted with its cards, photo, passport and job.
	 */
	public void actionRemovePerson() {
		Person selectedPerson = model.getSelectedItem();
		this.dbManager.delete(dbManager.reloadPerson(selectedPerson));
		Map<Long, Person> persons = model.getItems();
		// The entry is removed by the original object's id, and the shrunken map is published
		// again.
		persons.remove(selectedPerson.getId());
		model.setItems(persons, null);

	}

	public Collection<String> actionCheck(String personf, String personi,
			String persono, String personSex, Boolean newLoginPass,
			String login, String password) {
		Collection<String> wrongFieldsList = new Vector<String>();
		checkEmptyField(personf, PERSONF_FIELD_NAME, wrongFieldsList);

		checkEmptyField(personi, PERSONI_FIELD_NAME, wrongFieldsList);
		checkEmptyField(persono, PERSONO_FIELD_NAME, wrongFieldsList);

		checkEmptyField(personSex, PERSONSEX_FIELD_NAME, wrongFieldsList);
		// Login and password are required only when a new login is being set; example: all names
		// filled, newLoginPass true, login "x", password "" gives ["пароль"].
		if (newLoginPass) {
			checkEmptyField(login, LOGIN_FIELD_NAME, wrongFieldsList);
			checkEmptyField(password, PASSWORD_FIELD_NAME, wrongFieldsList);
		}

		return wrongFieldsList;
	}

	private void checkEmptyField(String idField, String fieldName,
			Collection<String> wrongFieldsList) {
		// Only null or exactly "" counts as empty, so a value of spaces passes.
		if (idField == null || idField.equals(""))
			wrongFieldsList.add(fieldName);
	}

}
