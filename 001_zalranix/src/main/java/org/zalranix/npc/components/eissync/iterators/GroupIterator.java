/*
 * Adds the description and name columns of the current row to the group id from the parent; call
 * next before any getter.
 */
package org.zalranix.npc.components.eissync.iterators;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class GroupIterator extends OddGroupIterator {
	public GroupIterator(final PreparedStatement stm) throws SQLException {
		super(stm);
	}
	
	public String getDesc() throws SQLException {
		return rs.getString("description");
	}
	
	public String getName() throws SQLException {
		return rs.getString("name");
	}
	
}
