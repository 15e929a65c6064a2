/*
 * Searches the database for bank clients and returns them as a map from Person id to a Person that
 * carries only id, name parts and sex. actionFindPersons assembles an HQL query from whichever
 * criteria are non-empty: name fragments, a contract fragment and a cell number. It binds the
 * parameters and reads the rows in a session that it opens and closes itself. The cell number
 * filter is only used after addCellGuiDbId has been called at least once, because it restricts
 * cells to boxes shown on those cell GUI records.
 */
package org.zalranix.npc.core.bank.editor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.db.npcdata.Person;

public class BankFindEngine {

	private DBSerivceContainer dbService;

	/**
	 * Ids of BankCellGUI rows whose numbers are written straight into the cell subquery; while
	 * this is empty, any cell number is ignored.
	 */
	private Collection<Long> cellGuiDbIds;

	/**
	 * Constructor
	 * 
	 * @param DBSerivceContainer
	 *            dbService
	 * @param String
	 *            dbServiceLinkName
	 */
	public BankFindEngine(DBSerivceContainer dbService, String dbServiceLinkName) {
		this.dbService = dbService;

		cellGuiDbIds = new ArrayList<Long>();
	}

	/**
	 * Метод возвращает все найденные записи Person в виде Map (ключ -
	 * идентификатор Person в БД)
	 * 
	 * @return
	 */
	public Map<Long, Person> findAllPersons() {
		// With every criterion null, there is no where clause, so every Person is returned, sorted
		// by name.
		return actionFindPersons(null, null, null, null, null);
	}

	/**
	 * Метод возвращает все найденные записи Person в виде Map (ключ -
	 * идентификатор Person в БД)
	 * 
	 * @return
	 */
	public Map<Long, Person> actionFindPersons(String f, String i, String o,
			String contractNumber, Integer cellNum) {
		String sql = "select p.id, p.personf, p.personi, p.persono, p.personSex from Person p ";
		String findSql = "";

		boolean searchByPersonF = f != null && f.length() > 0;
		boolean searchByPersonI = i != null && i.length() > 0;
		boolean searchByPersonO = o != null && o.length() > 0;
		boolean searchByContractNumber = contractNumber != null && contractNumber.length() > 0;
		// A non-empty list is also needed because the trailing ", " is cut off below, and that
		// would fail on an empty string.
		boolean searchByCellNum = cellNum != null && !cellGuiDbIds.isEmpty();

		if (searchByPersonF) {
			findSql = addFIOSearch(findSql, "p.personf", "f");
		}

		if (searchByPersonI) {
			findSql = addFIOSearch(findSql, "p.personi", "i");
		}

		if (searchByPersonO) {
			findSql = addFIOSearch(findSql, "p.persono", "o");
		}

		// The name conditions are joined with "and" in addFIOSearch, so "where" is added only
		// once, before the first of them.
		if (findSql.length() > 0) {
			sql += "where " + findSql;
		}

		// Search in table BankPersonCell (if needed)
		if (searchByContractNumber || searchByCellNum) {
			// findSql is reused here only as the connector that joins the subquery to any name
			// conditions.
			if (findSql.length() > 0) {
				findSql = "and ";
			} else {
				findSql = "where ";
			}
			// Each subquery opened from here needs its own ")": for a cell number with ids 3 and 7
			// the tail becomes "bcGUI.id in (3, 7))))) ", which closes the five "in(" groups.
			sql += findSql + "p in ( " + "select bpc.person from BankPersonCell bpc ";

			if (searchByContractNumber) {
				sql += "where upper(bpc.contract) like upper(:contract) ";
				// The cell number condition closes the subquery itself
				if (!searchByCellNum) {
					sql += ") ";
				}
			}

			if (searchByCellNum) {
				if (searchByContractNumber) {
					sql += "and ";
				} else {
					sql += "where ";
				}
				sql += "bpc.bankCell in(from BankCell bc where bc.cellNum=:cellNum ";
				sql += "and bc.box in(select bGUIb.box from BankGUIBox bGUIb ";
				sql += "where bGUIb.gui in(from BankCellGUI bcGUI ";
				String cellGuiDbIdParams = "";
				for (Long cellGuiDbId : cellGuiDbIds) {
					cellGuiDbIdParams += cellGuiDbId + ", ";
				}
				// Cuts off the last ", ", so ids 3 and 7 give "3, 7".
				cellGuiDbIdParams = cellGuiDbIdParams.substring(0,
						cellGuiDbIdParams.length() - 2);
				sql += "where bcGUI.id in (" + cellGuiDbIdParams + "))))) ";
			}
		}

		// Порядок сортировки
		sql += " order by p.personf, p.personi, p.persono";

		Session session = dbService.openSession();
		Query query = session.createQuery(sql);

		if (searchByPersonF) {
			// Wrapping the value in % turns "like" into a contains match, and upper() on both
			// sides makes it ignore case: "iv" matches "Ivanov".
			query.setString("f", '%' + f + '%');
		}

		if (searchByPersonI) {
			query.setString("i", '%' + i + '%');
		}

		if (searchByPersonO) {
			query.setString("o", '%' + o + '%');
		}

		if (searchByContractNumber) {
			query.setParameter("contract", '%' + contractNumber + '%');
		}

		if (searchByCellNum) {
			query.setParameter("cellNum", cellNum);
		}

		Map<Long, Person> persons = iteratePersons(query);

		// iteratePersons has already read every row, so the session can be closed before the map
		// is returned.
		dbService.closeSession(session);

		return persons;
	}

	/**
	 * Add FIO search statement
	 * 
	 * @param String
	 *            currentSql
	 * @param String
	 *            objectName
	 * @param String
	 *            paramName
	 * @return String
	 */
	private String addFIOSearch(String currentSql, String objectName,
			String paramName) {
		String sql = currentSql;

		if (sql.length() > 0) {
			sql += "and ";
		}
		// Appends, for example, "upper(p.personf) like upper(:f) ", whose named parameter is bound
		// after the query is created.
		sql += "upper(" + objectName + ") like upper(:" + paramName + ") ";

		return sql;
	}

	/**
	 * Iterator function
	 * 
	 * @param Query
	 *            query
	 * @return Map<Long, Person>
	 */
	private Map<Long, Person> iteratePersons(Query query) {
		// A HashMap does not keep the order given by the query's "order by".
		Map<Long, Person> persons = new HashMap<Long, Person>();

		Iterator<Object> it = query.iterate();
		while (it.hasNext()) {
			// Each row is an Object[] in the order of the select list: id, personf, personi,
			// persono, personSex.
			Object[] result = (Object[]) it.next();

			Person person = new Person();
			person.setId((Long) result[0]);
			person.setPersonf((String) result[1]);
			person.setPersoni((String) result[2]);
			person.setPersono((String) result[3]);
			person.setPersonSex((String) result[4]);

			// A row with an id already in the map replaces the earlier entry.
			persons.put(person.getId(), person);
		}

		return persons;
	}

	/**
	 * Add dbId of cell GUI image in db
	 * 
	 * @param Long
	 *            cellGuiDbId
	 */
	public void addCellGuiDbId(Long cellGuiDbId) {
		// Ids only accumulate here; a repeated id just appears twice in the "in" list.
		cellGuiDbIds.add(cellGuiDbId);
	}

}
