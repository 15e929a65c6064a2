/*
 * Stand-in for the JBoss application server's store bean behind PassTransactionManagerRemote
 * (the server is not rebuilt): the object type of each entry names the table, the entry's map
 * holds its columns. STORE inserts an object with a null OBJID (taking the next free OBJID of the
 * table and writing it back into the map) or updates the row of its OBJID; DROP deletes that row.
 * Values go as JDBC parameters.
 */
package org.zalranix.jconnection.PassConnection;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zalranix.TransactionVector.MapVectorOperationType;
import org.zalranix.TransactionVector.TransactionVector;
import org.zalranix.jconnection.exceptions.DBException;

public class PassTransactionManagerBean implements PassTransactionManagerRemote {

	private final Connection connection;

	PassTransactionManagerBean(Connection connection) {
		this.connection = connection;
	}

	public TransactionVector store(TransactionVector tv) throws DBException {
		try {
			tv.initIterator();
			while (tv.next()) {
				String table = tv.getObjType();
				Map<String, Object> map = tv.getMap();
				if (tv.getOperationType() == MapVectorOperationType.DROP) {
					execute("DELETE FROM " + table + " WHERE OBJID = ?", map.get("OBJID"));
				} else if (map.get("OBJID") == null) {
					map.put("OBJID", nextObjid(table));
					List<String> columns = new ArrayList<String>(map.keySet());
					StringBuilder marks = new StringBuilder();
					for (int i = 0; i < columns.size(); i++) {
						marks.append(i == 0 ? "?" : ", ?");
					}
					execute("INSERT INTO " + table + " (" + String.join(", ", columns) + ") VALUES (" + marks + ")", values(map, columns));
				} else {
					List<String> columns = new ArrayList<String>(map.keySet());
					columns.remove("OBJID");
					columns.add("OBJID");
					StringBuilder set = new StringBuilder();
					for (int i = 0; i < columns.size() - 1; i++) {
						set.append(i == 0 ? "" : ", ").append(columns.get(i)).append(" = ?");
					}
					if (set.length() > 0) {
						execute("UPDATE " + table + " SET " + set + " WHERE OBJID = ?", values(map, columns));
					}
				}
			}
			if (tv.isAutoCommit()) {
				connection.commit();
			}
			return tv;
		} catch (SQLException ex) {
			throw new DBException(ex);
		}
	}

	private BigDecimal nextObjid(String table) throws SQLException {
		PreparedStatement st = connection.prepareStatement("SELECT MAX(OBJID) FROM " + table);
		try {
			ResultSet rs = st.executeQuery();
			rs.next();
			return rs.getObject(1) == null ? BigDecimal.ONE : new BigDecimal(rs.getObject(1).toString()).add(BigDecimal.ONE);
		} finally {
			st.close();
		}
	}

	private static Object[] values(Map<String, Object> map, List<String> columns) {
		Object[] values = new Object[columns.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = map.get(columns.get(i));
			if (values[i] instanceof java.util.Date && !(values[i] instanceof Timestamp)) {
				values[i] = new Timestamp(((java.util.Date) values[i]).getTime());
			}
		}
		return values;
	}

	private void execute(String sql, Object... values) throws SQLException {
		PreparedStatement st = connection.prepareStatement(sql);
		try {
			for (int i = 0; i < values.length; i++) {
				st.setObject(i + 1, values[i]);
			}
			st.executeUpdate();
		} finally {
			st.close();
		}
	}
}
