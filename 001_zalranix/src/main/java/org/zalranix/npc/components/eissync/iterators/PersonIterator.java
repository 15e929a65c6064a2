/*
 * Adds the person's detail columns to the id from the parent, reading each by label from the row
 * that next last moved to; the string and date getters return null for SQL NULL, unlike the id.
 */
package org.zalranix.npc.components.eissync.iterators;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

public class PersonIterator extends OddPersonIterator {
	public PersonIterator(final PreparedStatement stm) throws SQLException {
		super(stm);
	}
	
	public String getAddress() throws SQLException {
		return rs.getString("address");
	}
	
	/**
	 * The SQL date comes back as java.util.Date, its supertype; a missing birth date gives null.
	 */
	public Date getBirthDay() throws SQLException {
		return rs.getDate("birthDay");
	}
	
	public String getBirthPlace() throws SQLException {
		return rs.getString("birthPlace");
	}
	
	public String getEmail() throws SQLException {
		return rs.getString("email");
	}
	
	/**
	 * JDBC matches column labels case-insensitively, so the lower-case labels here still match
	 * columns with other casing.
	 */
	public String getPersonF() throws SQLException {
		return rs.getString("personf");
	}
	
	public String getPersonI() throws SQLException {
		return rs.getString("personi");
	}
	
	public String getPersonO() throws SQLException {
		return rs.getString("persono");
	}
	
	public String getPersonSex() throws SQLException {
		return rs.getString("personsex");
	}
	
	public String getPhoneNum() throws SQLException {
		return rs.getString("phoneNum");
	}
}
