/*
 * Exposes the scardId column of the current row as the card id; a SQL NULL reads as 0 through
 * getLong, never null.
 */
package org.zalranix.npc.components.eissync.iterators;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class OddSCardIterator extends AbstractResultSetIterator {
	public OddSCardIterator(final PreparedStatement stm) throws SQLException {
		super(stm);
	}
	
	public Long getCardId() throws SQLException {
		return rs.getLong("scardId");
	}
}
