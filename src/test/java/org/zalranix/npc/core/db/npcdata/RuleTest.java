/*
 * Saves a group, a rule whose params hold a contour name and whose auth subject is that group, one
 * person in the group and one in no group. A second session loads the rule by contour with an HQL
 * query and checks that checkRule permits only the member.
 */
package org.zalranix.npc.core.db.npcdata;

import static org.junit.Assert.assertEquals;

import org.hibernate.Query;
import org.hibernate.Session;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.zalranix.npc.components.dbmanager.NPCDBManager;

public class RuleTest {

	private static NPCDBManager dbManager;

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

	/** The rule editor's rule for a contour, read back by NPCAuthCardCode's query. */
	@Test
	public void ruleOfAContourPermitsMembersOfItsGroupOnly() {
		// The nanoTime suffix gives each run its own contour, because uniqueResult throws when two
		// saved rules match the same params.
		String contour = "contour" + System.nanoTime();
		Session session = dbManager.openSession();
		Group staff = new Group();
		staff.setName("Сотрудники");
		session.save(staff);
		Rule rule = new Rule();
		rule.setParams(contour);
		rule.setAuthSubjectId(staff);
		session.save(rule);
		Person member = new Person();
		member.getGroups().add(staff);
		session.save(member);
		Person guest = new Person();
		session.save(guest);
		dbManager.closeSession(session);

		session = dbManager.openSession();
		Query query = session.createQuery("from Rule r where r.params = :contourName");
		query.setString("contourName", contour);
		Rule stored = (Rule) query.uniqueResult();
		// Both persons are reloaded in the new session, so their groups come from the database.
		assertEquals(Rule.Result.PERMIT, stored.checkRule((Person) session.get(Person.class, member.getId())));
		assertEquals(Rule.Result.DENY, stored.checkRule((Person) session.get(Person.class, guest.getId())));
		dbManager.closeSession(session);
	}
}
