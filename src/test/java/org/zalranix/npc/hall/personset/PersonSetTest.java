/*
 * Drives a person set through its own controls against a live database, with a stub hall that only
 * records the types of the events fired to it. The first test saves a person under a unique
 * surname and creates a set named after that surname. It then adds the person through the search
 * list and removes them by row, checking the default view's table, the database count and the
 * recorded events at each step. The second test checks that each freshly initialised set starts in
 * the choice state. Both tests link the hall and the database before calling init.
 */
package org.zalranix.npc.hall.personset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.Session;
import org.junit.Test;
import org.zalranix.npc.components.dbmanager.NPCDBManager;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.db.hall.HallPerson;
import org.zalranix.npc.core.db.hall.HallPersonSet;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.hall.HallManager;
import org.zalranix.npc.core.hall.engine.SourceType;
import org.zalranix.npc.core.hall.engine.event.Event;
import org.zalranix.npc.core.hall.engine.event.EventListener;
import org.zalranix.npc.core.hall.engine.event.EventType;
import org.zalranix.npc.core.hall.engine.interfaces.Control;
import org.zalranix.npc.core.hall.engine.relation.RelationComponent;

/**
 * A person set is made, a person found by name is added to it and removed again, through the
 * person set's own controls and the database.
 */
public class PersonSetTest {

	/** Events the person set hands on to the hall */
	private final List<EventType> handedOn = new ArrayList<EventType>();

	/**
	 * Listener and relation registrations are ignored; only fireEvent has an effect, appending the
	 * event type to handedOn for the assertions. JUnit 4 makes a new test instance per method, so
	 * the list starts empty in each test.
	 */
	private final HallManager hall = new HallManager() {
		public void addEventListener(String linkName, EventListener eventListener, SourceType sourceType,
				Collection<EventType> eventMask) {
		}

		public void addRelation(String linkName, RelationComponent relationComponent, SourceType sourceType) {
		}

		public void fireEvent(String linkName, Event event) {
			handedOn.add(event.getEventType());
		}
	};

	@Test(timeout = 60000)
	public void personIsAddedToTheSetAndRemoved() throws Exception {
		NPCDBManager db = new NPCDBManager();
		db.setConnectionURL("127.0.0.1/npc");
		db.init();
		// The nanoTime suffix makes the surname and the set name unique per run, so the search and
		// the count query meet only this run's rows even if earlier runs left rows behind.
		String surname = "Тестов" + System.nanoTime();
		Session session = db.openSession();
		Person person = new Person();
		person.setPersonf(surname);
		person.setPersoni("Иван");
		person.setPersono("Иванович");
		// The person is saved and its session closed before the set exists, so the set's search
		// can find it; save also assigns the id compared below.
		session.save(person);
		db.closeSession(session);

		PersonSet personSet = new PersonSet();
		personSet.linkOutHallManager(hall, "hall");
		personSet.linkOutDBServiceContainer(db, "db");
		personSet.init();
		// Right after init the set is in the choice state, as the second test asserts; actionOk
		// there gets a Boolean, no existing set and the new set's name, and afterwards the state
		// is expected to be DEFAULT.
		personSet.getControl().actionPerformed("actionOk", new Object[] { true, null, "Набор " + surname },
				new Class[] { Boolean.class, HallPersonSet.class, String.class });
		// getControl returns the current state's control, so the default control is kept here to
		// be used again after the search states.
		Control def = personSet.getControl();
		assertEquals(PersonSetState.DEFAULT, personSet.getPersonState());

		def.actionPerformed("actionAddPerson", new Object[0], new Class[0]);
		// The surname is passed upper-cased, so the lookup below succeeds only if the search
		// matches it regardless of case.
		personSet.getControl().actionPerformed("actionOk", new Object[] { surname.toUpperCase(), null, null },
				new Class[] { String.class, String.class, String.class });
		Control list = personSet.getControl();
		// With a unique surname, the first entry of the result list is expected to be the saved
		// person.
		Person found = (Person) ((List<?>) list.getModel().getPropertyValue("propertyList")).get(0);
		list.actionPerformed("actionListSelectionChanged", new Object[] { found }, new Class[] { Person.class });
		list.actionPerformed("actionOk", new Object[] { found }, new Class[] { Person.class });

		assertEquals(PersonSetState.DEFAULT, personSet.getPersonState());
		Object[][] table = (Object[][]) def.getModel().getPropertyValue("propertyTable");
		assertEquals(1, table.length);
		// Compared by id rather than by object, since the table's person is loaded in a different
		// session.
		assertEquals(person.getId(), ((HallPerson) table[0][0]).getPerson().getId());
		assertEquals(1, personsInSet(db, surname));
		assertTrue(handedOn.contains(EventType.PERSONSET_ADD_PERSON));

		// Row index 0 is the only row, so the table and the database count must both drop to zero.
		def.actionPerformed("actionRemovePerson", new Object[] { 0 }, new Class[] { Integer.class });
		assertEquals(0, ((Object[][]) def.getModel().getPropertyValue("propertyTable")).length);
		assertEquals(0, personsInSet(db, surname));
		assertTrue(handedOn.contains(EventType.PERSONSET_REMOVE_PERSON));
	}

	/**
	 * A second person set, as a controller with two halls has, starts with the same choice and
	 * default views as the first.
	 */
	@Test(timeout = 60000)
	public void aSecondPersonSetStartsLikeTheFirst() throws Exception {
		NPCDBManager db = new NPCDBManager();
		db.setConnectionURL("127.0.0.1/npc");
		db.init();
		// Two sets built in turn on the same hall and database must each start in the same state.
		for (int i = 0; i < 2; i++) {
			PersonSet personSet = new PersonSet();
			personSet.linkOutHallManager(hall, "hall");
			personSet.linkOutDBServiceContainer(db, "db");
			personSet.init();
			assertEquals(PersonSetState.CHOICE, personSet.getPersonState());
			assertEquals(Boolean.TRUE, personSet.getControl().getModel().getPropertyValue("propertyBtnCreateSelected"));
			// With a null set, the default view shows the fixed text used when no set is chosen.
			personSet.setPersonSetState(PersonSetState.DEFAULT, null);
			assertEquals("Набор не выбран", personSet.getControl().getModel().getPropertyValue("propertyName"));
		}
	}

	/**
	 * Counts HallPerson rows whose set name equals the name given at creation; a count query
	 * returns one Long row, including 0.
	 */
	private long personsInSet(DBSerivceContainer db, String surname) {
		Session session = db.openSession();
		Long count = (Long) session.createQuery("select count(hp) from HallPerson hp where hp.personSet.name = :name")
				.setParameter("name", "Набор " + surname).uniqueResult();
		db.closeSession(session);
		return count.longValue();
	}
}
