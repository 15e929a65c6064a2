/*
 * Default domain named BASIC that lists sixteen entity classes bound to it and supplies a
 * BasicLogHandler. The base class creates that handler lazily, on the first getLogHandler call.
 * The package-private constructor limits creation to this package, where DomainStorage builds the
 * instance it returns for unknown names.
 */
package org.zalranix.npc.core.domain;

import org.zalranix.npc.core.db.logging.BasicLog;
import org.zalranix.npc.core.db.npcdata.Card;
import org.zalranix.npc.core.db.npcdata.DayTypeOfYear;
import org.zalranix.npc.core.db.npcdata.Dept;
import org.zalranix.npc.core.db.npcdata.Group;
import org.zalranix.npc.core.db.npcdata.Interval;
import org.zalranix.npc.core.db.npcdata.Job;
import org.zalranix.npc.core.db.npcdata.MessageAction;
import org.zalranix.npc.core.db.npcdata.Passport;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.db.npcdata.Photo;
import org.zalranix.npc.core.db.npcdata.Pos;
import org.zalranix.npc.core.db.npcdata.Rule;
import org.zalranix.npc.core.db.sync.OracleTransaction;
import org.zalranix.npc.core.db.sync.SyncTime;
import org.zalranix.npc.core.db.sync.Transaction;
import org.zalranix.npc.core.loger.BasicLogHandler;
import org.zalranix.npc.core.loger.LogHandler;

public class BasicDomain extends Domain {

	BasicDomain() {
		super();
	}
	
	@Override
	protected LogHandler createLogHandler() {
		return new BasicLogHandler();
	}

	@Override
	public String getName() {
		// Domain equality, hashing and DomainStorage lookups all use this name alone, so changing
		// it changes identity.
		return "BASIC";
	}

	@Override
	public Class<?>[] getAnnotatedClasses() {
		// A new array is built on each call, so callers can alter it without affecting later
		// calls.
		return new Class[] { // Annotated class list
				Person.class, 
				Photo.class, 
				Passport.class, 
				Card.class,
				Group.class, 
				Rule.class, 
				Job.class, 
				Dept.class, 
				Pos.class,
				Interval.class, 
				DayTypeOfYear.class,
				BasicLog.class,
				Transaction.class,
				SyncTime.class,
				OracleTransaction.class,
				MessageAction.class
		};
	}

}
