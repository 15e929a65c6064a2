/*
 * Filters database objects for synchronization by person-level rules. initFilter must run first to
 * load the rules from the session; filter then checks persons directly, and cards, photos, jobs
 * and passports through their person, letting any other type pass.
 */
package org.zalranix.npc.components.sync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.zalranix.npc.core.db.DBObject;
import org.zalranix.npc.core.db.npcdata.Card;
import org.zalranix.npc.core.db.npcdata.Job;
import org.zalranix.npc.core.db.npcdata.Passport;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.db.npcdata.Photo;
import org.zalranix.npc.core.db.npcdata.Rule;

public class RuleSynchronizer extends Synchronizer {

	/**
	 * Filled by initFilter and read by checkPerson; while it is empty, every person is rejected.
	 */
	protected Collection<Rule> rules = new ArrayList<Rule>();
	
	@Override
	protected boolean filter(DBObject o) {
		if (o instanceof Person) {
			return checkPerson((Person)o);
		} else if (o instanceof Card) {
			return checkCard((Card)o);
		} else if (o instanceof Photo) {
			return checkPhoto((Photo)o);
		} else if (o instanceof Job) {
			return checkJob((Job)o);
		} else if (o instanceof Passport) {
			return checkPassport((Passport)o);
		}
		return true;
	}

	@Override
	protected void initFilter(Session session) {
		super.initFilter(session);
		// Splits on bare commas without trimming, so "a, b" also queries " b" with its leading
		// space.
		for (String ruleName: ruleNames.split(",")) {
			Query q = session.createQuery("from Rule r where r.params = :contourName");
			q.setString("contourName", ruleName);
			for (Iterator i = q.iterate(); i.hasNext();) {
				Rule r = (Rule)i.next();
				// Loads each rule fully so it stays usable after session.clear below detaches it.
				Hibernate.initialize(r);
				rules.add(r);
			}
		}
		session.clear();		
	}
	
	
	protected boolean checkPerson(Person o) {
		for (Rule r : rules) {
			// The first PERMIT returns true; other results fall through to the next rule, ending
			// in false.
			Rule.Result res = r.checkRule(o);
			if (Rule.Result.PERMIT.equals(res)) {
				return true;
			}
		}
		return false;
	}
	
	protected boolean checkCard(Card o) {
		return checkPerson(o.getPerson());
	}
	
	protected boolean checkPhoto(Photo o) {
		return checkPerson(o.getPerson());
	}
	
	protected boolean checkJob(Job o) {
		return checkPerson(o.getPerson());
	}
	
	protected boolean checkPassport(Passport o) {
		return checkPerson(o.getPerson());
	}
	

}
