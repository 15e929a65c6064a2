/*
 * Caches one persistent state row per sensor status and saves sensor state changes through
 * Hibernate. The constructor loads or creates the four rows in one session. setSensorState gives a
 * sensor the cached row and queues it. commit saves every queued sensor in a fresh session and
 * then empties the queue.
 */
package org.zalranix.npc.components.fbs.controller.managers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.fbs.FBSStatus;
import org.zalranix.npc.core.fbs.db.FBSSensor;
import org.zalranix.npc.core.fbs.db.FBSSensorState;

public class SensorsDBManager {
	private Set<FBSSensor> sensors = new HashSet<FBSSensor>();
	private HashMap<FBSStatus, FBSSensorState> stateMap;
	private DBSerivceContainer dbService; 
	
	public SensorsDBManager(DBSerivceContainer dbService) {
		this.dbService = dbService;
		initStateMap();
	}
	
	private void initStateMap(){
		stateMap = new HashMap<FBSStatus, FBSSensorState>();
		Session session = dbService.openSession();
		initStatus(FBSStatus.ALARMED, session);
		initStatus(FBSStatus.GUARDED, session);
		initStatus(FBSStatus.UNGUARDED, session);
		initStatus(FBSStatus.UNKNOWN, session);	
		dbService.closeSession(session);
	}

	@SuppressWarnings("unchecked")
	private void initStatus(FBSStatus status, Session session){
		Query query = session
				.createQuery("from FBSSensorState where status = :status");
		query.setParameter("status", status);
		FBSSensorState state = null;
		// Only the first matching row is used; if none exists, a new row is saved so later runs
		// find it.
		Iterator<FBSSensorState> i = query.iterate();
		if (i.hasNext()) {
			state = i.next();
		}
		if (state == null) {
			state = new FBSSensorState();
			state.setState(status);
			session.save(state);
		}
		// Loads the row fully so it stays usable after the session closes.
		Hibernate.initialize(state);
		stateMap.put(status, state);
	}

	public void setSensorState(FBSSensor sensor, FBSStatus state) {
		// Any of the four statuses gets a cached row here.
		FBSSensorState sstate = stateMap.get(state);
		sensor.setState(sstate);
		sensors.add(sensor);
		commit();
	}
	
	public void commit() {
		try {
			Session session = dbService.openSession();

			// save or update sensors to database with its states
			for (FBSSensor s : sensors) {
				session.saveOrUpdate(s);
			}
			// Cleared only after every save succeeds; a HibernateException skips this, so the
			// sensors stay queued for the next commit.
			sensors.clear();
			dbService.closeSession(session);
		} catch (HibernateException e) {
			// reported by the exception handling aspect
		}
	}

	public boolean needToUpdate() {
		return sensors.size() > 0;
	}

}
