/*
 * Hibernate session provider: callers can check isAvailable, open a Session, and hand the Session
 * back through closeSession. The second closeSession overload also takes a needRollback flag.
 */
package org.zalranix.npc.components.interfaces;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public interface DBSerivceContainer {
	public boolean isAvailable();
	
	public Session openSession() throws HibernateException;
	
	public void closeSession(Session session) throws HibernateException;
	
	public void closeSession(Session session, boolean needRollback) throws HibernateException;
}
