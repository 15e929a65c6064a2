/*
 * Exposes the personId column of the current row as the id; a SQL NULL reads as 0 through getLong,
 * never null.
 */
package org.zalranix.npc.components.eissync.iterators;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class OddPersonIterator extends AbstractResultSetIterator {
	public OddPersonIterator(final PreparedStatement stm) throws SQLException {
		super(stm);
	}
	
	public Long getId() throws SQLException {
		return rs.getLong("personId");
	}
}
