/*
 * Writes one passage through the ASS domain's log handler and reads the stored CardLog back. The
 * domain is registered and a database manager is started once for the class, against the HSQLDB
 * server named by the npc.hsqldb.url property. The handler gets a property map, a session and the
 * log's details, and returns the CardLog it saved. A second session then loads it by id to check
 * the card fields and its linked log.
 */
package org.zalranix.npc.core.ass.logger;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.zalranix.npc.components.dbmanager.NPCDBManager;
import org.zalranix.npc.core.ass.db.logging.CardLog;
import org.zalranix.npc.core.ass.domain.ASSDomain;
import org.zalranix.npc.core.domain.DomainStorage;
import org.zalranix.npc.core.loger.LogType;

public class ASSLogHandlerTest {

	private static NPCDBManager dbManager;

	/** npc.xml names the domain "ASS", so its entities join the controller's database. */
	@BeforeClass
	public static void initManager() throws Exception {
		DomainStorage.getInstance().register(ASSDomain.getInstance());
		dbManager = new NPCDBManager();
		dbManager.setProperty("ConnectionURL", System.getProperty("npc.hsqldb.url", "jdbc:hsqldb:hsql://127.0.0.1/npc").replaceFirst("^jdbc:hsqldb:hsql://", ""));
		dbManager.init();
	}

	@AfterClass
	public static void destroyManager() throws Exception {
		dbManager.destroy();
	}

	@Test
	public void passageIsLoggedAsBasicLogWithItsCardLog() {
		Map<String, String> props = new HashMap<String, String>();
		// Every key not under test gets the text "null", not a Java null.
		for (String key : new String[] { ASSLogHandler.AUTHRESULTTEXT, ASSLogHandler.PERSON_FIO, ASSLogHandler.FROMCONTOURID,
				ASSLogHandler.FROMCONTOURNAME, ASSLogHandler.TOCONTOURID, ASSLogHandler.TOCONTOURNAME, ASSLogHandler.INOUT }) {
			props.put(key, "null");
		}
		// The card code goes in as text; the stored CardLog holds it as the Long 4242.
		props.put(ASSLogHandler.CARDCODE, "4242");
		props.put(ASSLogHandler.ACCESSPOINTNAME, "Проходная");
		props.put(ASSLogHandler.AUTHORIZED, "true");
		props.put(ASSLogHandler.PERSON_ID, "7");

		Session session = dbManager.openSession();
		CardLog cardLog = (CardLog) ASSDomain.getInstance().getLogHandler().handle(props, session, "turnstile", LogType.logTypeToInt(LogType.LOG),
				"npc1", new Date(), "Доступ разрешен", "ASS");
		dbManager.closeSession(session);

		// A fresh session reads from the database rather than from the first session's cache.
		session = dbManager.openSession();
		CardLog stored = (CardLog) session.get(CardLog.class, cardLog.getId());
		assertEquals(Long.valueOf(4242), stored.getCardCode());
		assertEquals("Проходная", stored.getAccessPointName());
		assertEquals("Доступ разрешен", stored.getLog().getMessage());
		assertEquals("ASS", stored.getLog().getDomainName());
		dbManager.closeSession(session);
	}
}
