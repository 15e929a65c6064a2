/*
 * Shares one controller across its tests. startController builds it once with a database manager
 * and the card-code component under hard contour control with a pass-back time of 0, and
 * stopController stops it. The seed data holds a member of the contour's group, a person in no
 * group and a group member whose validity dates lie wholly in the past. The tests call
 * checkCardCode, authentificate and logAPB and read the anti-passback log back. The second test
 * changes the control level and pass-back time on the shared component, then restores hard
 * control.
 */
package org.zalranix.npc.components.auth.cardcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.zalranix.npc.components.ass.TestController.component;
import static org.zalranix.npc.components.ass.TestController.link;

import java.util.Date;

import org.hibernate.Session;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.zalranix.npc.components.ass.AccessData;
import org.zalranix.npc.components.ass.TestController;
import org.zalranix.npc.components.dbmanager.NPCDBManager;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.auth.AuthException;
import org.zalranix.npc.core.auth.CardCodeAuthResult;
import org.zalranix.npc.core.db.apb.APBAccessLogID;
import org.zalranix.npc.core.db.apb.APBPersonToContourLog;
import org.zalranix.npc.core.db.npcdata.Group;

/**
 * Card-code authorisation of a controller holding a DB manager and the card-code component:
 * validity of the card, the contour's rules and anti-passback between two contours.
 */
public class NPCAuthCardCodeTest {

	private static final long RUN = AccessData.RUN;
	private static final long DAY = AccessData.DAY;
	private static final String CONTOUR = "Контур " + RUN;
	private static final String AP = "Проходная " + RUN;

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
		// The contour's group is created from RUN + 1; a logged entry is later expected to lead to
		// contour RUN + 2.
		Group staff = AccessData.contour(s, CONTOUR, AP, RUN + 1);
		AccessData.person(s, staff, RUN + 1);
		AccessData.person(s, null, RUN + 2);
		// Valid from two days ago until one day ago, so this card has expired.
		AccessData.person(s, staff, RUN + 3, new Date(System.currentTimeMillis() - 2 * DAY), new Date(System.currentTimeMillis() - DAY));
		db.closeSession(s);
	}

	@AfterClass
	public static void stopController() throws Exception {
		controller.stop();
	}

	/** A valid card of a member of the contour's group passes; a stranger's card and an expired card do not. */
	@Test
	public void cardIsCheckedByItsValidityAndTheContourRules() throws Exception {
		assertEquals("Иванов" + (RUN + 1), auth.checkCardCode("CardCode", RUN + 1).getPersonf());
		// For a person outside the contour's group, checkCardCode returns null and authentificate
		// denies access without throwing.
		assertNull(auth.checkCardCode("CardCode", RUN + 2));
		assertFalse(auth.authentificate("CardCode", RUN + 2, AP, 0).isAccessGranted());
		try {
			// An expired card throws AuthException rather than returning null, and its message is
			// compared word for word.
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
		// The last argument is the direction. 0 is the entry refused later and 1 the leaving that
		// stays allowed.
		CardCodeAuthResult entry = auth.authentificate("CardCode", code, AP, 0);
		assertTrue(entry.isAccessGranted());
		// The entry is logged through logAPB and awaited in the database before the second
		// attempt, so the refusal is based on a stored row.
		auth.logAPB(entry.getPerson(), code, AP, 0);
		APBPersonToContourLog log = AccessData.awaitPassage(db, entry.getPerson().getId(), code);
		assertEquals(Long.valueOf(RUN + 2), log.getToContourId());

		CardCodeAuthResult again = auth.authentificate("CardCode", code, AP, 0);
		assertFalse(again.isAccessGranted());
		// The message is passed as the assertion text, so a failure shows what was actually
		// returned.
		assertTrue(again.getMessage(), again.getMessage().startsWith("Двойной проход"));
		assertTrue(auth.authentificate("CardCode", code, AP, 1).isAccessGranted());

		// The level is switched on the running component through setProperty, with no restart.
		auth.setProperty("ContourControlLevel", NPCLang.SOFT_CONTOUR_CONTROL_NAME);
		again = auth.authentificate("CardCode", code, AP, 0);
		assertTrue(again.isAccessGranted());
		assertTrue(again.getMessage(), again.getMessage().startsWith("Предупреждение: двойной проход"));

		auth.setProperty("ContourControlLevel", NPCLang.HARD_CONTOUR_CONTROL_NAME);
		// With the pass-back time set to 1 and the entry moved two minutes into the past, the next
		// entry must be granted with no message at all.
		auth.setPassBackTime(1);
		Session s = db.openSession();
		log = (APBPersonToContourLog) s.get(APBPersonToContourLog.class, new APBAccessLogID(entry.getPerson().getId(), code));
		// The row is changed on an entity loaded in this session with no explicit save; the next
		// check sees the older time only if closing the session stores the change.
		log.setTime(new Date(System.currentTimeMillis() - 2 * 60 * 1000));
		db.closeSession(s);
		again = auth.authentificate("CardCode", code, AP, 0);
		assertTrue(again.isAccessGranted());
		assertNull(again.getMessage());
	}
}
