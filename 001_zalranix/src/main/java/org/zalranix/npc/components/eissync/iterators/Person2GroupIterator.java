/*
 * Reads one card-to-group link per row from the scardId and groupId columns; it extends the base
 * class directly, so it shares no getters with the card or group iterators.
 */
package org.zalranix.npc.components.eissync.iterators;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Person2GroupIterator extends AbstractResultSetIterator {
	public Person2GroupIterator(final PreparedStatement stm) throws SQLException {
		super(stm);
	}
	
	public Long getCardId() throws SQLException {
		return rs.getLong("scardId");
	}
	
	public Long getGroupId() throws SQLException {
		return rs.getLong("groupId");
	}
}
