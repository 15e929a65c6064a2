/*
 * Loads one object row by id. fillItemCollection asks the naming tool kit for the select
 * expressions and aliases of the fields under prefix, builds a query on the prefix's table
 * filtered by objid, stores it with setSQL and setDescArray, and delegates to the single-row fill
 * of SimpleSQLManager. prefix, objid and the naming tool kit must all be set first.
 */
package org.zalranix.anketa.universal;

import java.math.BigDecimal;
import java.util.Vector;

import org.zalranix.anketa.engine.ItemCollection;
import org.zalranix.anketa.engine.NamingToolKit;
import org.zalranix.anketa.exceptions.SQLManagerException;

public class SimpleObjectSQLManager extends SimpleSQLManager {
	private NamingToolKit	namingToolKit	= null;

	private String			prefix			= null;
	private BigDecimal		objid			= null;

	public SimpleObjectSQLManager(NamingToolKit ntk) {
		namingToolKit = ntk;
	}

	public SimpleObjectSQLManager() {
	}

	public synchronized void setPrefix(String p) {
		prefix = p;
	}

	public synchronized void setObjid(BigDecimal o) {
		objid = o;
	}

	public synchronized void setNamingToolKit(NamingToolKit ntk) {
		namingToolKit = ntk;
	}

	public String getPrefix() {
		return prefix;
	}

	public BigDecimal getObjid() {
		return objid;
	}

	public NamingToolKit getNamingToolKit() {
		return namingToolKit;
	}

	@Deprecated
	public synchronized void executeSQL(ItemCollection itemCollection, BigDecimal objId) throws SQLManagerException {
		setObjid(objId);
		fillItemCollection(itemCollection);
	}

	@Override
	public synchronized void fillItemCollection(ItemCollection itemCollection) throws SQLManagerException {
//		будем формировать sql скрипт по полям объекта с префиксом prefix
		String sql = "select ";
		Vector<String> names = new Vector<String>();
		Vector<String> sqls = new Vector<String>();

		// Fills names and sqls in parallel: position j holds the alias and the select expression
		// of the same field.
		namingToolKit.getFieldInfoPrefixed(prefix, names, sqls);

		String[] descArray = new String[names.size()];
		for (int j = 0; j < names.size(); j++) {
			descArray[j] = names.elementAt(j);
			sql += sqls.elementAt(j) + ", ";
		}

		// Cutting two characters removes the last ", ". With fields A and B in table T and objid
		// 5, the query becomes "select A, B from T where objid = 5".
		sql = sql.substring(0, sql.length() - 2) + " from " + namingToolKit.getTableName(prefix) + " where objid = " + objid;

		setSQL(sql);
		setDescArray(descArray);

		super.fillItemCollection(itemCollection);
	}

}
