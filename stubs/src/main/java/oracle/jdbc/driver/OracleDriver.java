/*
 * Stand-in for Oracle's JDBC driver: the Oracle server ("ИАС ЕИС" of EISSynchronizer, the default
 * database of NPCSQLExecutor) is not rebuilt. The driver takes the jdbc:oracle:thin:@host:port:sid
 * URLs and hands the connection on to the HSQLDB database named by the setting npc.oracle.url
 * (default jdbc:hsqldb:hsql://127.0.0.1/npc, user sa); host, port, SID and the Oracle login are
 * not used. The Oracle forms in the project's queries that HSQLDB 1.8 lacks are rewritten on the
 * way: "select <expr> from dual" runs as "call <expr>", sysdate as now(), a HAVING clause written
 * before its GROUP BY is put after it, and column aliases are quoted: HSQLDB would otherwise take
 * an alias such as dateFrom for the table's own column datefrom in the WHERE clause, and refuse
 * the alias position, one of its keywords.
 */
package oracle.jdbc.driver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleDriver implements Driver {

	private static final String URL_PREFIX = "jdbc:oracle:";
	private static final String DEFAULT_URL = "jdbc:hsqldb:hsql://127.0.0.1/npc";

	private static final Pattern FROM_DUAL = Pattern.compile("(?is)^\\s*select\\s+(.+?)\\s+from\\s+dual\\s*$");
	private static final Pattern SYSDATE = Pattern.compile("(?i)\\bsysdate\\b");
	private static final Pattern ALIAS = Pattern.compile("(?i)\\bas\\s+(\\w+)");
	private static final Pattern HAVING_BEFORE_GROUP_BY = Pattern.compile("(?is)\\s+having\\s+(.+?)\\s+group\\s+by\\s+(.+)$");

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(URL_PREFIX);
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		try {
			Class.forName("org.hsqldb.jdbcDriver");
		} catch (ClassNotFoundException e) {
			throw new SQLException("HSQLDB driver not found", e);
		}
		final Connection connection = DriverManager.getConnection(System.getProperty("npc.oracle.url", DEFAULT_URL), "sa", "");
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[] { Connection.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if (method.getName().startsWith("prepare") && args != null && args[0] instanceof String) {
							args[0] = toHSQLDB((String) args[0]);
						}
						Object result = call(connection, method, args);
						return result instanceof Statement && !method.getName().startsWith("prepare") ? statement((Statement) result) : result;
					}
				});
	}

	/**
	 * Оборачивает простой Statement, чтобы переписывать и текст, переданный при выполнении.
	 */
	private static Statement statement(final Statement statement) {
		return (Statement) Proxy.newProxyInstance(Statement.class.getClassLoader(), new Class[] { Statement.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if ((method.getName().startsWith("execute") || method.getName().equals("addBatch")) && args != null
								&& args[0] instanceof String) {
							args[0] = toHSQLDB((String) args[0]);
						}
						return call(statement, method, args);
					}
				});
	}

	private static Object call(Object target, Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/**
	 * Oracle's driver leaves these forms to its server; here "select sysdate as d from dual", for
	 * example, becomes call now() as "d".
	 */
	static String toHSQLDB(String sql) {
		Matcher dual = FROM_DUAL.matcher(sql);
		if (dual.matches()) {
			sql = "call " + dual.group(1);
		}
		sql = SYSDATE.matcher(sql).replaceAll("now()");
		sql = ALIAS.matcher(sql).replaceAll("as \"$1\"");
		Matcher having = HAVING_BEFORE_GROUP_BY.matcher(sql);
		if (having.find()) {
			sql = having.replaceFirst(" group by $2 having $1");
		}
		return sql;
	}

	/**
	 * Fixed 1.0 here, whereas Oracle's driver reports its own release.
	 */
	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
