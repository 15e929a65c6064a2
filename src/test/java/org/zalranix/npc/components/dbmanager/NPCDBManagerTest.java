/*
 * Exercises NPCDBManager against the HSQLDB server named by the npc.hsqldb.url property. One
 * manager is built and initialised for the whole class and destroyed after it. Each test opens
 * sessions from it and ends them with closeSession, which commits. The first test stores a person
 * with card, passport, photo and job in one session and reads them back in a fresh one. The second
 * makes a commit fail on a duplicate id and checks that the session is closed, dropped from the
 * manager's session map, and leaves nothing for later commits.
 */
package org.zalranix.npc.components.dbmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.zalranix.npc.core.db.npcdata.Card;
import org.zalranix.npc.core.db.npcdata.Dept;
import org.zalranix.npc.core.db.npcdata.Job;
import org.zalranix.npc.core.db.npcdata.Passport;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.db.npcdata.Photo;
import org.zalranix.npc.core.db.npcdata.Pos;

public class NPCDBManagerTest {

	private static NPCDBManager dbManager;

	/** As a controller does: the ConnectionURL attribute from components.xml, then init(). */
	@BeforeClass
	public static void initManager() throws Exception {
		dbManager = new NPCDBManager();
		dbManager.setProperty("ConnectionURL", System.getProperty("npc.hsqldb.url", "jdbc:hsqldb:hsql://127.0.0.1/npc").replaceFirst("^jdbc:hsqldb:hsql://", ""));
		dbManager.init();
	}

	@AfterClass
	public static void destroyManager() throws Exception {
		dbManager.destroy();
	}

	@Test
	public void personWithCardPassportPhotoAndJobIsReadBack() {
		// A nanosecond timestamp gives each run its own card code, so the unique-result query
		// below finds this run's card and not one left by an earlier run.
		long code = System.nanoTime();
		Session session = dbManager.openSession();
		Dept dept = new Dept();
		dept.setDept("Отдел кадров");
		Pos pos = new Pos();
		pos.setPos("Инспектор");
		session.save(dept);
		session.save(pos);
		Person person = new Person();
		person.setPersonf("Петров");
		session.save(person);
		Card card = new Card();
		card.setPerson(person);
		card.setCode(code);
		session.save(card);
		Passport passport = new Passport();
		passport.setPerson(person);
		passport.setNum("123456");
		person.setPassport(passport);
		Photo photo = new Photo();
		photo.setPerson(person);
		photo.setPhotoData(new byte[] { 1, 2, 3 });
		person.setPhoto(photo);
		Job job = new Job();
		job.setPerson(person);
		job.setDept(dept);
		job.setPos(pos);
		person.setJob(job);
		// Passport, photo and job are never saved on their own, so the assertions below rely on
		// them being stored through the person.
		session.saveOrUpdate(person);
		dbManager.closeSession(session);

		// A second session reads from the database rather than from the first session's cache.
		session = dbManager.openSession();
		Card stored = (Card) session.createQuery("select c from Card c where c.code = :cardCode").setParameter("cardCode", code).uniqueResult();
		Person storedPerson = stored.getPerson();
		assertEquals("Петров", storedPerson.getPersonf());
		// getCards is a map keyed by card id, and within one session the card reached through the
		// person must be the very instance the query returned.
		assertSame(stored, storedPerson.getCards().get(stored.getId()));
		assertEquals("123456", storedPerson.getPassport().getNum());
		assertArrayEquals(new byte[] { 1, 2, 3 }, storedPerson.getPhoto().getPhotoData());
		assertEquals("Отдел кадров", storedPerson.getJob().getDept().getDept());
		assertEquals("Инспектор", storedPerson.getJob().getPos().getPos());
		dbManager.closeSession(session);
	}

	/** A session whose commit fails is closed and forgotten, and what it saved is not stored later. */
	@Test
	public void failedCommitClosesTheSessionAndStoresNothing() {
		Session session = dbManager.openSession();
		Person first = new Person();
		session.save(first);
		dbManager.closeSession(session);

		session = dbManager.openSession();
		Person saved = new Person();
		session.save(saved);
		// an id that is taken, as a copy from another database may bring
		Person taken = new Person();
		// Saving a second person under the first one's id makes the commit in closeSession fail.
		taken.setId(first.getId());
		session.save(taken);
		try {
			// The exception is swallowed so the checks below run whether or not closeSession
			// throws.
			dbManager.closeSession(session);
		} catch (HibernateException expected) {
		}
		assertFalse(session.isOpen());
		assertFalse(dbManager.getSessionMap().containsKey(session));

		session = dbManager.openSession();
		session.save(new Person());
		dbManager.closeSession(session);
		session = dbManager.openSession();
		// saved got its id at save time, yet no later commit may store it.
		assertNull(session.get(Person.class, saved.getId()));
		dbManager.closeSession(session);
	}
}
