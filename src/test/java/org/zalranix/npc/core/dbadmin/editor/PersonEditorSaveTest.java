/*
 * Exercises the person editor three ways: a save-and-remove round trip against a running HSQLDB
 * server, and two Swing checks on CardPanel and PersonFioPanel that need no database. The round
 * trip uses one NPCDBManager opened before the tests and destroyed after them. Engines are built
 * around one PersonModel, and the card, group, passport and photo engines observe it, so a person
 * created or selected there reaches each of them. Saves run in a fixed order and are read back
 * through a new Hibernate session. The helpers search component trees depth-first and fire list
 * actions on the event thread.
 */
package org.zalranix.npc.core.dbadmin.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.hibernate.Session;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.zalranix.npc.components.dbmanager.NPCDBManager;
import org.zalranix.npc.core.db.npcdata.Card;
import org.zalranix.npc.core.db.npcdata.Group;
import org.zalranix.npc.core.db.npcdata.Passport;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.db.npcdata.Photo;
import org.zalranix.npc.core.dbadmin.editor.find.FindEngine;
import org.zalranix.npc.core.dbadmin.editor.persongroup.PersonGroupEngine;
import org.zalranix.npc.core.dbadmin.editor.persongroup.PersonGroupModel;
import org.zalranix.npc.util.webcam.WebCam;

public class PersonEditorSaveTest {

	/**
	 * Shared by every test in the class, but only the round-trip test uses it; the Swing tests
	 * build their engines with a null manager.
	 */
	private static NPCDBManager dbService;

	@BeforeClass
	public static void initManager() throws Exception {
		dbService = new NPCDBManager();
		dbService.setProperty("ConnectionURL", System.getProperty("npc.hsqldb.url", "jdbc:hsqldb:hsql://127.0.0.1/npc").replaceFirst("^jdbc:hsqldb:hsql://", ""));
		dbService.init();
	}

	@AfterClass
	public static void destroyManager() throws Exception {
		dbService.destroy();
	}

	/**
	 * The engines wired as NPCDBAdmin wires them, saved in the order of its Save button, then the
	 * person picked from the found list and removed with what belongs to it.
	 */
	@Test
	public void newPersonIsSavedWithPassportPhotoCardAndGroupAndRemovedWithThem() {
		AdminDBManager dbManager = new AdminDBManager(dbService, "DB");
		PersonModel personModel = new PersonModel();
		PersonEngine personEngine = new PersonEngine(dbManager, personModel);
		CardModel cardModel = new CardModel();
		CardEngine cardEngine = new CardEngine(dbManager, cardModel, personModel);
		PersonGroupModel personGroupModel = new PersonGroupModel();
		PersonGroupEngine personGroupEngine = new PersonGroupEngine(dbManager, personGroupModel, personModel);
		PassportModel passportModel = new PassportModel();
		PassportEngine passportEngine = new PassportEngine(dbManager, passportModel, personModel);
		PhotoModel photoModel = new PhotoModel();
		PhotoEngine photoEngine = new PhotoEngine(dbManager, photoModel, personModel, new WebCam());
		// Without these observers, creating the person below would not be announced to the
		// dependent engines that the card, group, passport and photo edits go through.
		personModel.addObserver(cardEngine);
		personModel.addObserver(personGroupEngine);
		personModel.addObserver(passportEngine);
		personModel.addObserver(photoEngine);

		// The nanoTime suffix keeps the name unique on a database that keeps rows between runs, so
		// the loop below matches only the group made here. If no group matches, groupId stays null
		// and the selection below holds null.
		String groupName = "Охрана " + System.nanoTime();
		personGroupEngine.actionAddGroup(groupName);
		Long groupId = null;
		for (Group group : personGroupModel.getGroups().values())
			if (groupName.equals(group.getName()))
				groupId = group.getId();

		// The person is created before the card and group edits so that they are made while the
		// new person is selected.
		personEngine.actionCreatePerson();
		// The nanoTime card code is new on each run, and the card is checked by it below. The
		// dates lie 86400000 ms (24 h) before and after now, so the card is valid today.
		long cardCode = System.nanoTime();
		Date dateFrom = new Date(System.currentTimeMillis() - 86400000L);
		Date dateTo = new Date(System.currentTimeMillis() + 86400000L);
		cardEngine.actionEditSelectedCard(cardCode, dateFrom, dateTo);
		// Groups are marked first and then attached by actionAdd; selecting alone adds nothing.
		personGroupEngine.actionSelectGroups(Collections.singleton(groupId));
		personGroupEngine.actionAdd();

		// The person is saved first, then photo, passport, cards and groups, as the Save button
		// does; the id read afterwards is the one the checks look up Passport and Photo by.
		personEngine.actionSave("Сидоров", "Иван", "Петрович", "М", false, null, null);
		// A blank image of the webcam's frame size is enough; only that photo data exists is
		// checked.
		photoEngine.actionSave(new BufferedImage(WebCam.width, WebCam.height, BufferedImage.TYPE_INT_RGB));
		passportEngine.actionSave("4501", "654321", dateFrom, "ОВД Центральный");
		cardEngine.actionSave();
		personGroupEngine.actionSave();
		Long personId = personModel.getSelectedItem().getId();

		// A new session reads what was stored, not the objects the engines still hold.
		Session session = dbService.openSession();
		Person person = (Person) session.get(Person.class, personId);
		assertEquals("Сидоров", person.getPersonf());
		assertEquals("Петрович", person.getPersono());
		assertEquals("654321", person.getPassport().getNum());
		assertEquals("ОВД Центральный", person.getPassport().getIssueOffice());
		assertNotNull(person.getPhoto().getPhotoData());
		assertEquals(1, person.getCards().size());
		Card card = person.getCards().values().iterator().next();
		assertEquals(Long.valueOf(cardCode), card.getCode());
		assertEquals(1, person.getGroups().size());
		assertEquals(groupName, person.getGroups().iterator().next().getName());
		dbService.closeSession(session);

		// The person is found by full name and the results are loaded into the editor; the saved
		// person is then picked from the items map by id, so another match from earlier runs is
		// not removed.
		personEngine.actionSelectPersons(new FindEngine(dbService, "DB").actionFindPersons("Сидоров", "Иван", "Петрович"));
		personModel.setSelectedItem(personModel.getItems().get(personId));
		personEngine.actionRemovePerson();
		session = dbService.openSession();
		// Removal is expected to take the card, passport and photo with the person, while the
		// group survives because it exists apart from any one person.
		assertNull(session.get(Person.class, personId));
		assertNull(session.get(Card.class, card.getId()));
		assertNull(session.get(Passport.class, personId));
		assertNull(session.get(Photo.class, personId));
		assertNotNull(session.get(Group.class, groupId));
		dbService.closeSession(session);
	}

	/**
	 * The person's two cards, of 2020 and of 2021, walked through with the arrow keys in the card
	 * list: the highlighted card is the one the form shows and writes back to.
	 */
	@Test
	public void cardsPickedWithArrowKeysAreShownAndKept() throws Exception {
		// No database is involved: the engine gets a null manager and an empty PersonModel, and
		// only the panel and its model are exercised.
		CardModel cardModel = new CardModel();
		CardPanel cardPanel = new CardPanel(new CardEngine(null, cardModel, new PersonModel()), "");
		cardModel.addObserver(cardPanel);
		Card card2020 = card(1L, 2020), card2021 = card(2L, 2021);
		// card2021 is passed as the selected item, so the list starts on the second row and
		// "previous" moves to 2020.
		cardModel.setItems(new ArrayList<Card>(Arrays.asList(card2020, card2021)), card2021);

		JList list = list(cardPanel);
		press(list, "selectPreviousRow");
		assertSame(card2020, cardModel.getSelectedItem());
		press(list, "selectNextRow");
		assertSame(card2021, cardModel.getSelectedItem());
		// check() writes the form back to the highlighted card. Its dates must still equal a
		// freshly built 2021 card; had the form kept showing 2020's dates, card2021 would be
		// overwritten and the asserts would fail.
		cardPanel.check();
		assertEquals(card(2L, 2021).getDateFrom(), card2021.getDateFrom());
		assertEquals(card(2L, 2021).getDateTo(), card2021.getDateTo());
	}

	/**
	 * The new-login box ticked for one person, then another person picked: the box is unticked and
	 * the login and password fields go back to disabled with it, as save then ignores them.
	 */
	@Test
	public void newLoginBoxTickedForOnePersonLeavesTheNextPersonsLoginLocked() throws Exception {
		PersonModel personModel = new PersonModel();
		// The fio panel watches the model, so each setSelectedItem below refills its fields and
		// resets the checkbox.
		PersonFioPanel fioPanel = new PersonFioPanel(new PersonEngine(null, personModel));
		personModel.addObserver(fioPanel);
		personModel.setSelectedItem(person(1L, "ivanov"));
		JCheckBox newLoginPass = component(fioPanel, JCheckBox.class);
		JPasswordField password = component(fioPanel, JPasswordField.class);
		// Ticking the box enables the password field, which proves the reset below undoes
		// something.
		newLoginPass.doClick();
		assertTrue(password.isEnabled());

		personModel.setSelectedItem(person(2L, "petrov"));
		assertFalse(newLoginPass.isSelected());
		assertFalse(password.isEnabled());
		// The text field now holding the second person's login is found by its text and must be
		// disabled too.
		assertFalse(component(fioPanel, JTextField.class, "petrov").isEnabled());
	}

	/**
	 * Only id, surname and login are set; that is all the fio panel test reads.
	 */
	private static Person person(long id, String login) {
		Person person = new Person();
		person.setId(id);
		person.setPersonf("Сидоров");
		person.setLogin(login);
		return person;
	}

	/** the first component of this type, and with this text if one is given */
	private static <T extends Component> T component(Container root, Class<T> type, String... text) {
		for (Component c : root.getComponents()) {
			// When a text is given the match is cast to JTextField, so the text filter only
			// applies to text-field types, JPasswordField included.
			if (type.isInstance(c) && (text.length == 0 || text[0].equals(((JTextField) c).getText()))) return type.cast(c);
			if (c instanceof Container && component((Container) c, type, text) != null) return component((Container) c, type, text);
		}
		return null;
	}

	private static Card card(long code, int year) {
		Card card = new Card();
		card.setCode(code);
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes the time fields, so both dates fall at midnight and two calls with the
		// same year give equal dates, which the card test compares. For example, card(2L, 2021)
		// always runs from 1 January to 31 December 2021.
		calendar.clear();
		calendar.set(year, Calendar.JANUARY, 1);
		card.setDateFrom(calendar.getTime());
		calendar.set(year, Calendar.DECEMBER, 31);
		card.setDateTo(calendar.getTime());
		return card;
	}

	/**
	 * Depth-first search that returns the first JList under root, or null if there is none.
	 */
	private static JList list(Container root) {
		for (Component c : root.getComponents()) {
			if (c instanceof JList) return (JList) c;
			if (c instanceof Container && list((Container) c) != null) return list((Container) c);
		}
		return null;
	}

	/** what the arrow key bound to this action does, on the event thread */
	private static void press(final JList list, final String action) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The action is looked up by its action-map name, as the arrow key binding does.
				// invokeAndWait makes sure the selection and its listeners have finished before
				// the test reads the model.
				list.getActionMap().get(action).actionPerformed(new ActionEvent(list, ActionEvent.ACTION_PERFORMED, action));
			}
		});
	}
}
