package org.zalranix.npc.components.ass;

import static org.junit.Assert.fail;

import java.util.Date;
import java.util.HashSet;

import org.hibernate.Session;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.db.apb.APBAccessLogID;
import org.zalranix.npc.core.db.apb.APBAccessPoint;
import org.zalranix.npc.core.db.apb.APBContour;
import org.zalranix.npc.core.db.apb.APBPersonToContourLog;
import org.zalranix.npc.core.db.npcdata.Card;
import org.zalranix.npc.core.db.npcdata.Group;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.db.npcdata.Rule;

/**
 * Access-control data of a test: contours, access point, rule, people and cards. Codes and ids are
 * made from the start time, as the test database outlives one test run.
 */
public class AccessData {

	public static final long DAY = 24 * 60 * 60 * 1000L;
	/** Base for this run's card codes and contour ids. */
	public static final long RUN = System.currentTimeMillis() % 1000000000L * 100;

	/**
	 * Stores a group admitted to the contour by a rule, and an access point leading from a contour
	 * "Улица" (side A) into a contour "Офис" (side B); the two contours get the ids first and
	 * first + 1.
	 */
	public static Group contour(Session s, String contour, String accessPoint, long first) {
		Group group = new Group();
		group.setName("Допущенные в " + contour);
		s.save(group);
		Rule rule = new Rule();
		// The rule's parameter is the contour's name.
		rule.setParams(contour);
		rule.setAuthSubjectId(group);
		s.save(rule);
		APBContour outside = new APBContour(first, "Улица");
		APBContour inside = new APBContour(first + 1, "Офис");
		s.save(outside);
		s.save(inside);
		// The point leads from outside (side A) to inside (side B).
		s.save(new APBAccessPoint(accessPoint, outside, inside));
		return group;
	}

	/** Stores a person of the group (none when null) named "Иванов" + code, with a card valid from..to. */
	public static Person person(Session s, Group group, long cardCode, Date from, Date to) {
		Person person = new Person();
		person.setPersonf("Иванов" + cardCode);
		// A fresh set is needed so the group can be added to it.
		person.setGroups(new HashSet<Group>());
		if (group != null) person.getGroups().add(group);
		s.save(person);
		Card card = new Card();
		card.setPerson(person);
		card.setCode(cardCode);
		card.setDateFrom(from);
		card.setDateTo(to);
		s.save(card);
		return person;
	}

	/** Stores a person of the group with a card valid from yesterday to tomorrow. */
	public static Person person(Session s, Group group, long cardCode) {
		return person(s, group, cardCode, new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + DAY));
	}

	/**
	 * Waits until the card-code component has written the passage of the card to the anti-passback
	 * log and taken it off its stored queue.
	 */
	public static APBPersonToContourLog awaitPassage(DBSerivceContainer db, Long personId, long cardCode) throws Exception {
		// Up to 100 tries 100 ms apart, about 10 s in all.
		for (int i = 0; i < 100; i++) {
			// A new session on each try, so the session cache can't hide rows written in between.
			Session s = db.openSession();
			try {
				APBPersonToContourLog log = (APBPersonToContourLog) s.get(APBPersonToContourLog.class, new APBAccessLogID(personId, cardCode));
				Number queued = (Number) s.createQuery("select count(*) from APBPersonToContourLogLine l where l.cardCode = :code")
						.setLong("code", cardCode).uniqueResult();
				// Both are needed: the log row is there and the card's queued lines are gone.
				if (log != null && queued.intValue() == 0) return log;
			} finally {
				db.closeSession(s);
			}
			Thread.sleep(100);
		}
		fail("the passage did not reach the anti-passback log");
		// Never reached, as fail throws; it only satisfies the compiler.
		return null;
	}
}
