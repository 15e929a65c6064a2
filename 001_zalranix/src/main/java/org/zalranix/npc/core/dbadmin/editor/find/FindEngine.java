/*
 * Runs a Hibernate HQL query that loads people by case-insensitive substring match on up to three
 * name fields and returns them keyed by id. actionFindPersons has addFIOSearch append one
 * like-clause for each non-empty field, joined by "and". It binds a %value% parameter for each of
 * those fields and passes the query to iteratePersons, which turns each projected row into a new
 * Person. findAllPersons passes only nulls, so no where clause is added and every person is
 * loaded.
 */
package org.zalranix.npc.core.dbadmin.editor.find;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.db.npcdata.Person;

public class FindEngine {
	
	private DBSerivceContainer dbService;

	public FindEngine(DBSerivceContainer dbService, String dbServiceLinkName) {
		this.dbService = dbService;
	}
	
	// #########################################################################
	// Public API. 
	// #########################################################################
	
	public Map<Long, Person> findAllPersons() {
		return actionFindPersons(null, null, null);
	}
	
	/**
	 * Null and empty strings both mean no filter on that field. For example, ("ab", null, "")
	 * builds "... from Person p where upper(p.personf) like upper(:f)  order by ..." with f bound
	 * to %ab%. Any % or _ typed by the user also acts as a wildcard.
	 */
	public Map<Long, Person> actionFindPersons(
			String lastName,
			String firstName, 
			String secondName) {
		String sql = "select p.id, p.personf, p.personi, p.persono, p.personSex from Person p ";
		String findSql = "";
		boolean searchByPersonF =
			lastName != null && lastName.length() > 0;
		boolean searchByPersonI = 
			firstName != null && firstName.length() > 0;
		boolean searchByPersonO = 
			secondName != null && secondName.length() > 0;
		
		if(searchByPersonF) {
			findSql = addFIOSearch(findSql, "p.personf", "f");
		}
		
		if(searchByPersonI) findSql = addFIOSearch(findSql, "p.personi", "i");
		if(searchByPersonO) findSql = addFIOSearch(findSql, "p.persono", "o");
		
		if(findSql.length() > 0) sql += "where " + findSql;
		sql += " order by p.personf, p.personi, p.persono";
		
		Session session = dbService.openSession();
		Query query = session.createQuery(sql);
		// A field's parameter is bound only when its clause was added, so the same flag guards
		// both the clause and its binding.
		if(searchByPersonF) query.setString("f", '%' + lastName + '%');
		if(searchByPersonI) query.setString("i", '%' + firstName + '%');
		if(searchByPersonO) query.setString("o", '%' + secondName + '%');

		// Rows are read before the session is closed, because iterate fetches results from the
		// open session as the iterator advances.
		Map<Long, Person> persons = iteratePersons(query);
		dbService.closeSession(session);
		return persons;
	}

	// #########################################################################
	// Private 
	// #########################################################################
	
	private String addFIOSearch(
			String findSql,
			String objectName, 
			String paramName) {
		if(findSql.length() > 0) findSql += "and ";
		findSql += "upper(" + objectName + ") like " +
			"upper(:" + paramName + ") ";
		return findSql;
	}

	/**
	 * Each row is the five-column projection of the select, read in column order. The returned
	 * HashMap does not keep the query's name ordering.
	 */
	private Map<Long, Person> iteratePersons(Query query) {
		Map<Long, Person> result = new HashMap<Long, Person>();
		Iterator iter = query.iterate();
		while(iter.hasNext()) {
			Object[] values = (Object[])iter.next();
			Person person = new Person();
			person.setId((Long)values[0]);
			person.setPersonf((String)values[1]);
			person.setPersoni((String)values[2]);
			person.setPersono((String)values[3]);
			person.setPersonSex((String)values[4]);
			result.put(person.getId(), person);
		}
		return result;
	}

}
