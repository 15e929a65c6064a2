package org.zalranix.npc.faces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;
import org.zalranix.npc.components.dbmanager.NPCDBManager;

/**
 * The bank head log viewer reads the log each time it is opened or filtered, and gives its
 * database connection back every time.
 */
public class NPCFaceBankHeadLoggerTest {

	/**
	 * The viewer and the session count use the full JDBC URL; NPCDBManager gets it without the
	 * prefix.
	 */
	private static final String URL = System.getProperty("npc.hsqldb.url", "jdbc:hsqldb:hsql://127.0.0.1/npc");

	private static int sessions() throws Exception {
		Connection connection = DriverManager.getConnection(URL, "sa", "");
		// Every count includes its own connection, so two counts still compare equal.
		ResultSet rs = connection.createStatement().executeQuery("select count(*) from INFORMATION_SCHEMA.SYSTEM_SESSIONS");
		rs.next();
		int count = rs.getInt(1);
		connection.close();
		return count;
	}

	@Test
	public void readingTheLogLeavesNoConnectionOpen() throws Exception {
		// the controller's database manager makes the log tables
		NPCDBManager db = new NPCDBManager();
		db.setProperty("ConnectionURL", URL.replaceFirst("^jdbc:hsqldb:hsql://", ""));
		db.init();
		try {
			NPCFaceBankHeadLogger viewer = new NPCFaceBankHeadLogger();
			viewer.setConnectionURL(URL);
			viewer.setDbLogin("sa");
			viewer.setDbPassword("");
			// Taken after the manager's init, so the manager's own sessions are in both counts.
			int before = sessions();
			// Three rounds of both reads; one connection left open per read would show as a
			// difference of six.
			for (int i = 0; i < 3; i++) {
				assertNotNull(viewer.updateLogViewerData(null));
				assertNotNull(viewer.updateLogViewerDataWithFilter(null, null, null, "Сидоров", null, null));
			}
			assertEquals(before, sessions());
		} finally {
			db.destroy();
		}
	}
}
