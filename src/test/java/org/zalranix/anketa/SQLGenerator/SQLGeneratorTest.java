/*
 * Tests the SQL built from criteria items keyed "alias.FIELD" and a naming toolkit that maps each
 * alias to a table and each field to an operation. A second test builds a query by hand from
 * tables, fields and conditions, and checks that the conditions are joined with AND.
 */
package org.zalranix.anketa.SQLGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;
import org.zalranix.anketa.engine.AbstractNamingToolKit;
import org.zalranix.anketa.engine.Item;
import org.zalranix.anketa.engine.ItemCollection;
import org.zalranix.anketa.engine.ItemPool;

public class SQLGeneratorTest {

	/**
	 * Registers P as table PERSONS and D as table DEPTS, gives each field its operation, and adds
	 * the association that produces the join D.OBJID=P.DEPTID in the expected SQL.
	 */
	static class ToolKit extends AbstractNamingToolKit {
		protected void initialize() {
			registerObject("P", "PERSON", "PERSONS");
			registerOperation("P", "NAME", "LIKE");
			registerOperation("P", "AGE", "=");
			registerOperation("P", "CITY", "=");
			registerObject("D", "DEPT", "DEPTS");
			registerOperation("D", "TITLE", "LIKER");
			registerAssociation("D", "P", "OBJID", "DEPTID");
		}
	}

	/** Conditions by each field's operation (LIKE, LIKER, =, null as "is null"), the join of two objects and the order. */
	@Test
	public void buildsSelectWhereAndOrderBy() throws Exception {
		ItemCollection criteria = new ItemPool();
		criteria.add(new Item("P.NAME", "ив"));
		criteria.add(new Item("P.AGE", new BigDecimal(30)));
		criteria.add(new Item("P.CITY", "O'Hara"));
		criteria.add(new Item("D.TITLE", null));
		SQLGenerator generator = new SQLGenerator(criteria, new ToolKit());
		generator.addSelectedField("P.NAME");
		generator.addSelectedField("D.TITLE");
		generator.addORDERBY("P.NAME");
		generator.addORDERBY("P.AGE");
		generator.prepareSQL();
		// The expected text fixes the condition order, which is not the order the items were
		// added: CITY, the null TITLE, NAME, AGE, then the join. The quote in O'Hara is doubled,
		// LIKE puts % on both sides and compares in upper case, and BigDecimal 30 appears
		// unquoted.
		assertEquals("select P.NAME, D.TITLE from PERSONS P, DEPTS D"
				+ " where P.CITY='O''Hara' AND D.TITLE is null AND UPPER(P.NAME) like UPPER('%ив%') AND P.AGE=30"
				+ " AND D.OBJID=P.DEPTID ORDER BY P.NAME,P.AGE", generator.getSQL());
	}

	/** A query over two tables joins the conditions of one table to the other's with AND. */
	@Test
	public void queryJoinsTheConditionsOfItsTablesWithAnd() {
		SQLQuery query = new SQLQuery();
		// Each row holds a table, an alias, a field and a condition whose first character is the
		// operator and the rest the value, so "=30" splits into "=" and "30".
		for (String[] t : new String[][] { { "persons", "p", "age", "=30" }, { "depts", "d", "objid", "=7" } }) {
			SQLTable table = new SQLTable(t[0], t[1]);
			SQLField field = new SQLField(t[2]);
			table.addField(field);
			field.addCondition(new SQLCondition(t[3].substring(0, 1), t[3].substring(1)));
			query.addTable(table);
		}
		// Drops everything up to " where " and collapses runs of spaces, so only the conditions
		// are compared. Either table order is accepted.
		String where = query.getResultSQL().replaceFirst("^.* where ", "").trim().replaceAll(" +", " ");
		assertTrue(where, where.equals("p.age=30 AND d.objid=7") || where.equals("d.objid=7 AND p.age=30"));
	}
}
