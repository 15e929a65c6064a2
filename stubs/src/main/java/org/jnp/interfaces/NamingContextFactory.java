/*
 * Stand-in for JBoss's JNDI client (jnp), through which anketa's DialogJBossLogin finds the
 * remote connection of the JBoss application server; that server is not rebuilt. The context
 * opens no socket to the jnp:// address it is given: a lookup of PassConnRemote.JNDI_NAME hands
 * out the server's stand-in (PassConnBean), which runs the SQL through JDBC on the database
 * named by the setting npc.hsqldb.url (default jdbc:hsqldb:hsql://127.0.0.1/npc).
 */
package org.jnp.interfaces;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.zalranix.jconnection.PassConnection.PassConnBean;
import org.zalranix.jconnection.PassConnection.PassConnRemote;

public class NamingContextFactory implements InitialContextFactory {

	public static final String DEFAULT_URL = "jdbc:hsqldb:hsql://127.0.0.1/npc";

	public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
		return new InitialContext(true) {
			public Object lookup(String name) throws NamingException {
				if (!PassConnRemote.JNDI_NAME.equals(name)) {
					throw new NameNotFoundException(name + " not bound");
				}
				return new PassConnBean(System.getProperty("npc.hsqldb.url", DEFAULT_URL));
			}

			public void close() {
			}
		};
	}
}
