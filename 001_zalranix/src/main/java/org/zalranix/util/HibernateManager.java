/*
 * Wraps one externally supplied Hibernate session and keeps at most one current transaction on it.
 * After a commit or rollback, a fresh transaction is begun on the same session straight away.
 */
package org.zalranix.util;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class HibernateManager {

	protected Session s;
    protected Transaction tx;

    public HibernateManager(Session ses) {
        this.s = ses;
    }
    
    public Session currentSession(){
    	return s;
    }
    
    
    public Transaction beginTransaction() throws HibernateException {
        // Reuses the held transaction; returns null when there is none and the session is null.
        if (tx == null) {
        	if(s!=null){
        		tx = s.beginTransaction();
        	}
        }            
        return tx;
    }
    
    public void commitTransaction() throws HibernateException{
        // Skips commit when the transaction has already finished, e.g. after an earlier rollback,
        // but still begins a new one.
        if ( tx != null && !tx.wasCommitted() && !tx.wasRolledBack() ){
        	tx.commit();
        }
            
        tx = s.beginTransaction();
    }
    
    public void rollbackTransaction() throws HibernateException {
        if ( tx != null && !tx.wasCommitted() && !tx.wasRolledBack() ) {
        	tx.rollback();
        }
        
        tx = s.beginTransaction();
    }
    
}
