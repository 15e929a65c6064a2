/*
 * Runs a TestController holding a database manager, the card-code component under hard contour
 * control, a Turnstile and a TestDevice that records every command sent to it. The tests call the
 * turnstile's reader and sensor callbacks directly. They compare the module's recorded commands,
 * wait for the anti-passback passage and read the card log rows back. Each test seeds its own
 * contour, access point and person, with names and codes offset from AccessData.RUN.
 */
package org.zalranix.npc.components.ass.turnstile;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.zalranix.npc.components.ass.TestController.component;
import static org.zalranix.npc.components.ass.TestController.link;

import java.util.List;

import org.hibernate.Session;
import org.junit.Test;
import org.zalranix.npc.components.ass.AccessData;
import org.zalranix.npc.components.ass.TestController;
import org.zalranix.npc.components.ass.TestDevice;
import org.zalranix.npc.components.auth.cardcode.NPCAuthCardCode;
import org.zalranix.npc.components.auth.cardcode.NPCLang;
import org.zalranix.npc.components.dbmanager.NPCDBManager;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.components.interfaces.SimpleContourAccessPoint;
import org.zalranix.npc.core.ass.db.logging.CardLog;
import org.zalranix.npc.core.db.npcdata.Person;

/**
 * A turnstile with a reader and a release on each side, checked by the card-code component under
 * hard contour control; its passages and refusals reach the card log of the controller's database.
 */
public class TurnstileTest {

	/**
	 * Links the card-code component to the database and the turnstile to the card-code component
	 * as its access point. It also links both release outputs, the stop output and both readers to
	 * the one recording module. The tags given as link targets (A, B, Stop, ReaderA, ReaderB) are
	 * the names that appear in the module's command list.
	 */
	private static TestController startTurnstile(String contour, String ap) throws Exception {
		return TestController.start(new String[] { "ASS" },
				component("DBManager", NPCDBManager.class, true, "ConnectionURL", TestController.DB)
				+ component("CardCode", NPCAuthCardCode.class, false, "ContourName", contour,
						"ContourControlLevel", NPCLang.HARD_CONTOUR_CONTROL_NAME)
				+ component("Turnstile", Turnstile.class, false, "AccessPointName", ap)
				+ component("Module", TestDevice.class, false),
				link("CardCode", "OutDBServiceContainer", "DBManager", "DB", DBSerivceContainer.class)
				+ link("Turnstile", "OutAccessPoint", "CardCode", "Turnstile", SimpleContourAccessPoint.class)
				+ link("Turnstile", "OutEffectorA", "Module", "A", Effector.class)
				+ link("Turnstile", "OutEffectorB", "Module", "B", Effector.class)
				+ link("Turnstile", "OutEffectorStop", "Module", "Stop", Effector.class)
				+ link("Turnstile", "OutReaderA", "Module", "ReaderA", Reader.class)
				+ link("Turnstile", "OutReaderB", "Module", "ReaderB", Reader.class));
	}

	@Test
	public void entryReleasesSideAAndIsLoggedWhenThePersonTurnsIt() throws Exception {
		String contour = "Контур турникета " + AccessData.RUN;
		String ap = "Турникет " + AccessData.RUN;
		TestController controller = startTurnstile(contour, ap);
		try {
			DBSerivceContainer db = controller.get("DBManager");
			// The same number seeds the contour, and the passage recorded later must lead to
			// contour code + 1.
			long code = AccessData.RUN + 51;
			Session s = db.openSession();
			Person person = AccessData.person(s, AccessData.contour(s, contour, ap, code), code);
			db.closeSession(s);

			Turnstile turnstile = controller.get("Turnstile");
			TestDevice module = controller.get("Module");
			turnstile.onReader("ReaderListenerLinkA", code);
			// the reader lamp, a full stop, then the pulse that releases side A
			assertEquals(asList("reader ReaderA:1", "Stop=false", "A=false", "B=false", "Stop=true", "Stop=false", "A=true", "A=false"),
					module.commands);

			module.commands.clear();
			// A turn sensed on side A completes the pass. awaitPassage then waits for the person's
			// passage record for this card.
			turnstile.onSensor("SENSOR_A", true);
			assertEquals(Long.valueOf(code + 1), AccessData.awaitPassage(db, person.getId(), code).getToContourId());
			module.commands.clear();
			// A second swipe after entering sends only the reader command ReaderA:2 and no release
			// sequence.
			turnstile.onReader("ReaderListenerLinkA", code);
			assertEquals(asList("reader ReaderA:2"), module.commands);

			// the controller's log keeps the passage and the refusal in its database, with the card's contours
			s = db.openSession();
			// Ordering by id makes the first row the granted entry and the second the refusal.
			List<?> logs = s.createQuery("from CardLog c where c.cardCode = :code order by c.id").setLong("code", code).list();
			db.closeSession(s);
			assertEquals(2, logs.size());
			for (int i = 0; i < 2; i++) {
				CardLog log = (CardLog) logs.get(i);
				// Both rows carry the same access point, person and contours code to code + 1;
				// only the authorised flag differs, true for the first row.
				assertEquals(asList(ap, person.getId(), i == 0, code, code + 1), asList(log.getAccessPointName(), log.getPersonID(),
						log.isAuthorized(), log.getFromContourID(), log.getToContourID()));
			}
		} finally {
			controller.stop();
		}
	}

	@Test
	public void turnOfAPersonRefusedOnAClosedSideIsNoPassOfTheirs() throws Exception {
		String contour = "Контур турникета " + (AccessData.RUN + 55);
		String ap = "Турникет " + (AccessData.RUN + 55);
		TestController controller = startTurnstile(contour, ap);
		try {
			DBSerivceContainer db = controller.get("DBManager");
			long code = AccessData.RUN + 55;
			Session s = db.openSession();
			Person person = AccessData.person(s, AccessData.contour(s, contour, ap, code), code);
			db.closeSession(s);

			// side A is closed, so the person's card is refused there; the person turns it all the same
			Turnstile turnstile = controller.get("Turnstile");
			// The first argument is an empty string. Locking side A before the swipe makes the
			// card check refuse this person there.
			turnstile.lockSideA("", true);
			turnstile.onReader("ReaderListenerLinkA", code);
			turnstile.onSensor("SENSOR_A", true);

			// the refusal is the person's only entry: the turn is no pass of theirs
			s = db.openSession();
			// The query is by person, not by card code, so any passage row put down to this person
			// after the turn would lift the count above one.
			List<?> logs = s.createQuery("from CardLog c where c.personID = :id").setLong("id", person.getId()).list();
			db.closeSession(s);
			assertEquals(1, logs.size());
			assertEquals(false, ((CardLog) logs.get(0)).isAuthorized());
		} finally {
			controller.stop();
		}
	}
}
