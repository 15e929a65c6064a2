package org.zalranix.npc.components.eissync;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.hibernate.Session;
import org.junit.After;
import org.junit.Test;
import org.zalranix.npc.components.TestController;
import org.zalranix.npc.components.dbmanager.NPCDBManager;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.db.npcdata.Card;

/**
 * The EIS synchronizer in a controller pulls a person of the personnel system (its Oracle server a
 * stand-in on HSQLDB) with the card and group that person holds into the controller's database.
 */
public class EISSynchronizerTest {

	private TestController controller;

	@After
	public void stop() throws Exception {
		if (controller != null)
			controller.stop();
	}

	@Test
	public void personWithCardAndGroupComesOver() throws Exception {
		System.setProperty("npc.oracle.url", "jdbc:hsqldb:mem:eis");
		Class.forName("org.hsqldb.jdbcDriver");
		Connection eis = DriverManager.getConnection("jdbc:hsqldb:mem:eis", "sa", "");
		Statement s = eis.createStatement();
		// Every table shares the validity period columns datefrom and dateto.
		String period = "datefrom timestamp, dateto timestamp";
		s.execute("create table person (objid bigint, personf varchar(50), personi varchar(50), persono varchar(50), personbirthday date,"
				+ " personbirthplace varchar(50), personsex varchar(1), personaddress varchar(50), personphonenum varchar(20),"
				+ " personemail varchar(50), " + period + ")");
		s.execute("create table scard (objid bigint, person bigint, scardnum numeric(20), scardpropusknum bigint, scardfromdate date,"
				+ " scardtodate date, scardstatus bigint, scardstatusdesc varchar(50), scardpic binary, scarddepttext varchar(50),"
				+ " scardpostext varchar(50), " + period + ")");
		s.execute("create table passportdoc (person bigint, passportser varchar(10), passportnum varchar(10), passportissuedate date,"
				+ " passportissueoffice varchar(50), " + period + ")");
		s.execute("create table sgroup (objid bigint, sgroupname varchar(50), sgroupdesc varchar(50), " + period + ")");
		s.execute("create table scardgroup (sgroup bigint, scard bigint, " + period + ")");
		// objid едины на всю систему ЕИС: группа, персона и пропуск
		long group = System.nanoTime() % 1000000000L * 10, person = group + 1, card = group + 2, code = group + 3;
		// записи действуют с этого момента
		String open = "now(), '2999-01-01 00:00:00'";
		// The group name carries the group id, so the assertion below matches only this run's
		// group.
		s.execute("insert into sgroup values (" + group + ", 'Охрана " + group + "', 'Служба охраны', " + open + ")");
		s.execute("insert into person values (" + person + ", 'Сидоров', 'Петр', 'Ильич', '1970-05-01', 'Тула', 'M', 'Тула', '123', null, " + open + ")");
		// The card's number field holds the code that the controller's query looks for.
		s.execute("insert into scard values (" + card + ", " + person + ", " + code + ", 7, '2001-01-01', '2999-01-01', 1, null, null, null, null, " + open + ")");
		s.execute("insert into scardgroup values (" + group + ", " + card + ", " + open + ")");

		String url = System.getProperty("npc.hsqldb.url", "jdbc:hsqldb:hsql://127.0.0.1/npc");

		controller = new TestController("eis")
				.service("DB", NPCDBManager.class, "ConnectionURL",
						url.replaceFirst("^jdbc:hsqldb:hsql://", ""))
				.component("Sync", EISSynchronizer.class, "OracleIP", "127.0.0.1", "OracleDBName", "eis", "OracleLogin", "npc",
						"OraclePassword", "npc", "SyncPause", "1")
				.link("Sync", "OutSlave", "DB", "Slave", DBSerivceContainer.class)
				.start();
		DBSerivceContainer db = controller.get("DB");

		Card found = null;
		// Polls every 500 ms for up to 20 s. SyncPause is 1, so the synchronizer repeats its pass
		// meanwhile.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			Session session = db.openSession();
			// The fetch joins load the person and groups before the session closes.
			found = (Card) session.createQuery("from Card c left join fetch c.person p left join fetch p.groups where c.code = :code")
					.setLong("code", code).uniqueResult();
			db.closeSession(session);
			// Waits for the group too, because the card can arrive before its group link.
			if (found != null && !found.getPerson().getGroups().isEmpty())
				break;
			Thread.sleep(500);
		}
		// If the wait runs out with no card, this throws NullPointerException rather than an
		// assertion failure.
		assertEquals("Сидоров", found.getPerson().getPersonf());
		assertEquals("Охрана " + group, found.getPerson().getGroups().iterator().next().getName());
	}
}
