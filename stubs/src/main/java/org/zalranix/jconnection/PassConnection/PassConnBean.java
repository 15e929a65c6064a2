/*
 * Stand-in for the JBoss application server's connection bean behind PassConnRemote (the server
 * is not rebuilt): one JDBC connection, opened with the user's login and password on the URL
 * the naming stand-in (org.jnp.interfaces.NamingContextFactory) gives, with auto-commit off.
 */
package org.zalranix.jconnection.PassConnection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.zalranix.jconnection.exceptions.DBException;

public class PassConnBean implements PassConnRemote {

	private final String url;

	private Connection connection;

	public PassConnBean(String url) {
		this.url = url;
	}

	public void open(String login, String password) throws DBException {
		try {
			Class.forName("org.hsqldb.jdbcDriver");
			connection = DriverManager.getConnection(url, login, password);
			connection.setAutoCommit(false);
		} catch (ClassNotFoundException ex) {
			throw new DBException(ex);
		} catch (SQLException ex) {
			throw new DBException(ex);
		}
	}

	public void commit() throws DBException {
		try {
			connection().commit();
		} catch (SQLException ex) {
			throw new DBException(ex);
		}
	}

	public void rollBack() throws DBException {
		try {
			connection().rollback();
		} catch (SQLException ex) {
			throw new DBException(ex);
		}
	}

	public PassBufferSetRemote createBufferSet() throws DBException {
		return new PassBufferSetBean(connection());
	}

	public PassTransactionManagerRemote createTransactionManager() throws DBException {
		return new PassTransactionManagerBean(connection());
	}

	public void remove() throws DBException {
		try {
			connection().close();
		} catch (SQLException ex) {
			throw new DBException(ex);
		}
	}

	private Connection connection() throws DBException {
		if (connection == null) {
			throw new DBException("Соединение не открыто");
		}
		return connection;
	}
}
