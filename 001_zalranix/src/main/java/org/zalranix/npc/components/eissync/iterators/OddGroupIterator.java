/*
 * Exposes the groupId column of the current row; getLong turns a SQL NULL into 0, so getId never
 * returns null.
 */
package org.zalranix.npc.components.eissync.iterators;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class OddGroupIterator extends AbstractResultSetIterator {
	public OddGroupIterator(final PreparedStatement stm) throws SQLException {
		super(stm);
	}
	
	public Long getId() throws SQLException {
		return rs.getLong("groupId");
	}
}
