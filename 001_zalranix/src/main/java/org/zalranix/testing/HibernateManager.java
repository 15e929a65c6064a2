/*
 * Builds a Hibernate session factory from annotation-based configuration, taken from the default
 * resource or from a given URL, and opens sessions from it. connect must run before openSession
 * can return a session, and close releases the factory.
 */
package org.zalranix.testing;

import java.net.URL;

import org.dom4j.DocumentException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.AnnotationConfiguration;
import org.hibernate.cfg.Configuration;

public class HibernateManager {
	private SessionFactory sessionFactory; 
	private URL configurationURL ;
	
	public HibernateManager(){
		
	}
	
	public HibernateManager(URL configURL){
		this.configurationURL = configURL;
	}

	public void connect(boolean showSQL) throws DocumentException {
		Configuration conf = new AnnotationConfiguration();
		
		// Without a URL the default configuration resource is loaded, which is what the
		// no-argument constructor leads to.
		if( configurationURL ==null ){
			conf = conf.configure();
		}else{
			conf = conf.configure(configurationURL);
		}
		
		sessionFactory = conf.buildSessionFactory();
	}

	public Session openSession() {
		if (sessionFactory != null) {
			return sessionFactory.openSession();
		}

		// Returns null if connect has not run yet or close has already cleared the factory.
		return null;
	}


	public void close() {
		sessionFactory.close();
		sessionFactory = null;
	}
}
