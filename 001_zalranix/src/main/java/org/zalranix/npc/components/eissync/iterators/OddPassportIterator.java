/*
 * Exposes the personId column of the current row; a SQL NULL comes back as 0 through getLong
 * rather than null.
 */
package org.zalranix.npc.components.eissync.iterators;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class OddPassportIterator extends AbstractResultSetIterator {
	public OddPassportIterator(final PreparedStatement stm) throws SQLException {
		super(stm);
	}
	
	public Long getPersonId() throws SQLException {
		return rs.getLong("personId");
	}
}
