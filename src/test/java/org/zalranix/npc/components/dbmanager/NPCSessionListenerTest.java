package org.zalranix.npc.components.dbmanager;

import static org.junit.Assert.assertEquals;

import org.hibernate.Session;
import org.junit.Test;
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
			Long sessionId = dbManager.getSessionId(session);
			Person person = new Person();
			session.save(person);
			dbManager.closeSession(session);

			session = dbManager.openSession();
			Transaction journalled = (Transaction) session.createQuery("from Transaction t where t.sessionID = :sessionId")
					.setLong("sessionId", sessionId).uniqueResult();
			assertEquals(Person.class.getName(), journalled.getClassName());
			assertEquals(person.getId(), journalled.getObjId());
			dbManager.closeSession(session);
		} finally {
			dbManager.destroy();
		}
	}
}
