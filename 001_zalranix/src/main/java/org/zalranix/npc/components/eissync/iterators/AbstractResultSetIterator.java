/*
 * Wraps a prepared statement so callers step through its rows with next and read columns in
 * subclasses; the query runs on the first next, and close releases the result set before the
 * statement.
 */
package org.zalranix.npc.components.eissync.iterators;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class AbstractResultSetIterator implements ResultSetIterator {
	protected PreparedStatement stm;
	protected ResultSet rs;
	
	protected AbstractResultSetIterator(final PreparedStatement stm) throws SQLException {
		this.stm = stm;
	}
	
	/**
	 * The result set is null if next was never called, so only the statement is closed then.
	 */
	public void close() throws SQLException {
		if (rs != null) {
			rs.close();
		}
		
		stm.close();
	}
	
	public boolean next() throws SQLException {
		// the query is executed lazily on the first call
		if (rs == null) {
			rs = stm.executeQuery();
		}
		return rs.next();
	}
}
