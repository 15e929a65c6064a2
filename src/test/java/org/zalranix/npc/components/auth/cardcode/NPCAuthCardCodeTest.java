package org.zalranix.npc.components.auth.cardcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.zalranix.npc.components.ass.TestController.component;
import static org.zalranix.npc.components.ass.TestController.link;

import java.util.Date;
import java.util.HashSet;

import org.hibernate.Session;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.zalranix.npc.components.ass.TestController;
import org.zalranix.npc.components.dbmanager.NPCDBManager;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.auth.AuthException;
import org.zalranix.npc.core.auth.CardCodeAuthResult;
import org.zalranix.npc.core.db.apb.APBAccessLogID;
import org.zalranix.npc.core.db.apb.APBAccessPoint;
import org.zalranix.npc.core.db.apb.APBContour;
import org.zalranix.npc.core.db.apb.APBPersonToContourLog;
import org.zalranix.npc.core.db.npcdata.Card;
import org.zalranix.npc.core.db.npcdata.Group;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.db.npcdata.Rule;

/**
 * Card-code authorisation of a controller holding a DB manager and the card-code component:
 * validity of the card, the contour's rules and anti-passback between two contours.
 */
public class NPCAuthCardCodeTest {

	private static final long RUN = System.currentTimeMillis() % 1000000000L * 10;
	private static final String CONTOUR = "Контур " + RUN;
	private static final String AP = "Проходная " + RUN;
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private static TestController controller;
	private static NPCAuthCardCode auth;
	private static DBSerivceContainer db;

	@BeforeClass
	public static void startController() throws Exception {
		controller = TestController.start(new String[] { "ASS" },
				component("DBManager", NPCDBManager.class, true, "ConnectionURL", TestController.DB)
				+ component("CardCode", NPCAuthCardCode.class, false, "ContourName", CONTOUR,
						"ContourControlLevel", NPCLang.HARD_CONTOUR_CONTROL_NAME, "PassBackTime", "0"),
				link("CardCode", "OutDBServiceContainer", "DBManager", "DB", DBSerivceContainer.class));
		auth = controller.get("CardCode");
		db = controller.get("DBManager");

		Session s = db.openSession();
		Group staff = new Group();
		staff.setName("Сотрудники " + RUN);
		s.save(staff);
		Rule rule = new Rule();
		rule.setParams(CONTOUR);
		rule.setAuthSubjectId(staff);
		s.save(rule);
		person(s, staff, RUN + 1, new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + DAY));
		person(s, null, RUN + 2, new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + DAY));
		person(s, staff, RUN + 3, new Date(System.currentTimeMillis() - 2 * DAY), new Date(System.currentTimeMillis() - DAY));
		APBContour outside = new APBContour(RUN + 1, "Улица");
		APBContour inside = new APBContour(RUN + 2, "Офис");
		s.save(outside);
		s.save(inside);
		s.save(new APBAccessPoint(AP, outside, inside));
		db.closeSession(s);
	}

	private static void person(Session s, Group group, long cardCode, Date from, Date to) {
		Person person = new Person();
		person.setPersonf("Иванов" + cardCode);
		person.setGroups(new HashSet<Group>());
		if (group != null) person.getGroups().add(group);
		s.save(person);
		Card card = new Card();
		card.setPerson(person);
		card.setCode(cardCode);
		card.setDateFrom(from);
		card.setDateTo(to);
		s.save(card);
	}

	@AfterClass
	public static void stopController() throws Exception {
		controller.stop();
	}

	/** A valid card of a member of the contour's group passes; a stranger's card and an expired card do not. */
	@Test
	public void cardIsCheckedByItsValidityAndTheContourRules() throws Exception {
		assertEquals("Иванов" + (RUN + 1), auth.checkCardCode("CardCode", RUN + 1).getPersonf());
		assertNull(auth.checkCardCode("CardCode", RUN + 2));
		assertFalse(auth.authentificate("CardCode", RUN + 2, AP, 0).isAccessGranted());
		try {
			auth.checkCardCode("CardCode", RUN + 3);
			fail("an expired card was accepted");
		} catch (AuthException e) {
			assertEquals("Картой доступа в данный момент пользоваться нельзя.", e.getMessage());
		}
	}

	/**
	 * After an entry has reached the database, a second entry is refused under hard control and
	 * only warned of under soft control, while leaving is allowed; an entry older than the
	 * pass-back time no longer counts.
	 */
	@Test
	public void secondEntryIsRefusedUntilThePersonLeaves() throws Exception {
		long code = RUN + 1;
		CardCodeAuthResult entry = auth.authentificate("CardCode", code, AP, 0);
		assertTrue(entry.isAccessGranted());
		auth.logAPB(entry.getPerson(), code, AP, 0);
		APBPersonToContourLog log = waitForLog(entry.getPerson().getId(), code);
		assertEquals(Long.valueOf(RUN + 2), log.getToContourId());

		CardCodeAuthResult again = auth.authentificate("CardCode", code, AP, 0);
		assertFalse(again.isAccessGranted());
		assertTrue(again.getMessage(), again.getMessage().startsWith("Двойной проход"));
		assertTrue(auth.authentificate("CardCode", code, AP, 1).isAccessGranted());

		auth.setProperty("ContourControlLevel", NPCLang.SOFT_CONTOUR_CONTROL_NAME);
		again = auth.authentificate("CardCode", code, AP, 0);
		assertTrue(again.isAccessGranted());
		assertTrue(again.getMessage(), again.getMessage().startsWith("Предупреждение: двойной проход"));

		auth.setProperty("ContourControlLevel", NPCLang.HARD_CONTOUR_CONTROL_NAME);
		auth.setPassBackTime(1);
		Session s = db.openSession();
		log = (APBPersonToContourLog) s.get(APBPersonToContourLog.class, new APBAccessLogID(entry.getPerson().getId(), code));
		log.setTime(new Date(System.currentTimeMillis() - 2 * 60 * 1000));
		db.closeSession(s);
		again = auth.authentificate("CardCode", code, AP, 0);
		assertTrue(again.isAccessGranted());
		assertNull(again.getMessage());
	}

	/** The queued line is written to the log database and then taken off the stored queue. */
	private static APBPersonToContourLog waitForLog(Long personId, long code) throws Exception {
		for (int i = 0; i < 100; i++) {
			Session s = db.openSession();
			try {
				APBPersonToContourLog log = (APBPersonToContourLog) s.get(APBPersonToContourLog.class, new APBAccessLogID(personId, code));
				Number queued = (Number) s.createQuery("select count(*) from APBPersonToContourLogLine l where l.cardCode = :code")
						.setLong("code", code).uniqueResult();
				if (log != null && queued.intValue() == 0) return log;
			} finally {
				db.closeSession(s);
			}
			Thread.sleep(100);
		}
		fail("the entry did not reach the anti-passback log");
		return null;
	}
}
