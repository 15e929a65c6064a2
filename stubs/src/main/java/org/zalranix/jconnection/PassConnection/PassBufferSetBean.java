/*
 * Stand-in for the JBoss application server's result-buffer bean behind PassBufferSetRemote
 * (the server is not rebuilt): runs the query through JDBC and hands its rows out in portions.
 * Whole numbers come out as BigDecimal, as the Oracle database behind the real server gives them.
 */
package org.zalranix.jconnection.PassConnection;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import org.zalranix.jconnection.exceptions.DBException;

public class PassBufferSetBean implements PassBufferSetRemote {

	private final Connection connection;

	private Statement statement;

	private ResultSet resultSet;

	PassBufferSetBean(Connection connection) {
		this.connection = connection;
	}

	public void executeQuery(String sql) throws DBException {
		try {
			clear();
			statement = connection.createStatement();
			resultSet = statement.executeQuery(sql);
		} catch (SQLException ex) {
			throw new DBException(ex);
		}
	}

	public Vector<Object[]> getVector(int count) throws DBException {
		if (resultSet == null) {
			return null;
		}
		try {
			int columns = resultSet.getMetaData().getColumnCount();
			Vector<Object[]> rows = new Vector<Object[]>();
			while (rows.size() < count && resultSet.next()) {
				Object[] row = new Object[columns];
				for (int i = 0; i < columns; i++) {
					row[i] = resultSet.getObject(i + 1);
					if (row[i] instanceof Integer || row[i] instanceof Long || row[i] instanceof Short || row[i] instanceof Byte) {
						row[i] = BigDecimal.valueOf(((Number) row[i]).longValue());
					}
				}
				rows.add(row);
			}
			return rows.isEmpty() ? null : rows;
		} catch (SQLException ex) {
			throw new DBException(ex);
		}
	}

	public void clear() throws DBException {
		try {
			if (statement != null) {
				statement.close();
			}
			statement = null;
			resultSet = null;
		} catch (SQLException ex) {
			throw new DBException(ex);
		}
	}

	public void remove() throws DBException {
		clear();
	}
}
