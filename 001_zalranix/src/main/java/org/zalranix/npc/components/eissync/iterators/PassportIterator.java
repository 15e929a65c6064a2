/*
 * Adds the issue and document columns to the person id from the parent, each read from the row
 * that next last moved to.
 */
package org.zalranix.npc.components.eissync.iterators;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

public class PassportIterator extends OddPassportIterator {
	public PassportIterator(final PreparedStatement stm) throws SQLException {
		super(stm);
	}
	
	/**
	 * getDate yields a java.sql.Date, returned as its java.util.Date supertype; a SQL NULL gives
	 * null here.
	 */
	public Date getIssueDate() throws SQLException {
		return rs.getDate("issueDate");
	}
	
	public String getIssueOffice() throws SQLException {
		return rs.getString("issueOffice");
	}
	
	public String getNum() throws SQLException {
		return rs.getString("num");
	}
	
	public String getSerial() throws SQLException {
		return rs.getString("serial");
	}
}
