/*
 * Checks transaction journalling in NPCDBManager when SaveTransactions is on. Each object saved in
 * a session should then leave one Transaction row carrying that session's id, the saved class name
 * and the object's id. A second step saves a department whose intervals cascade with it. That step
 * asserts nothing and passes as long as the flush and the later read raise no exception.
 */
package org.zalranix.npc.components.dbmanager;

import static org.junit.Assert.assertEquals;

import org.hibernate.Session;
import org.junit.Test;
import org.zalranix.npc.core.db.npcdata.DayType;
import org.zalranix.npc.core.db.npcdata.Dept;
import org.zalranix.npc.core.db.npcdata.Interval;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.db.sync.Transaction;

public class NPCSessionListenerTest {

	/** With SaveTransactions on, every saved object is journalled under its session's id. */
	@Test
	public void savedPersonIsJournalledUnderItsSession() throws Exception {
		NPCDBManager dbManager = new NPCDBManager();
		dbManager.setProperty("ConnectionURL", System.getProperty("npc.hsqldb.url", "jdbc:hsqldb:hsql://127.0.0.1/npc").replaceFirst("^jdbc:hsqldb:hsql://", ""));
		dbManager.setProperty("SaveTransactions", "true");
		dbManager.init();
		try {
			Session session = dbManager.openSession();
			// The id is read while the session is still open, because the journal query below
			// looks rows up by it.
			Long sessionId = dbManager.getSessionId(session);
			Person person = new Person();
			session.save(person);
			dbManager.closeSession(session);

			session = dbManager.openSession();
			// uniqueResult expects exactly one journal row for this session, the one for the saved
			// person.
			Transaction journalled = (Transaction) session.createQuery("from Transaction t where t.sessionID = :sessionId")
					.setLong("sessionId", sessionId).uniqueResult();
			assertEquals(Person.class.getName(), journalled.getClassName());
			assertEquals(person.getId(), journalled.getObjId());
			dbManager.closeSession(session);

			// a flush that cascades (department and its intervals) journals without flushing again
			session = dbManager.openSession();
			Dept dept = new Dept();
			Interval interval = new Interval();
			interval.setDayType(DayType.values()[0]);
			interval.setDept(dept);
			// Intervals are kept in a map keyed by day type, so the key must match the interval's
			// own day type.
			dept.getIntervals().put(interval.getDayType(), interval);
			session.save(dept);
			dbManager.closeSession(session);
			session = dbManager.openSession();
			session.get(Dept.class, dept.getId());
			dbManager.closeSession(session);
		} finally {
			// The manager is destroyed in finally, so it shuts down even when an assertion fails.
			dbManager.destroy();
		}
	}
}
