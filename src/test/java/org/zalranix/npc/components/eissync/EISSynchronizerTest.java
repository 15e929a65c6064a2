package org.zalranix.npc.components.eissync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;

import org.hibernate.Session;
import org.junit.After;
import org.junit.Test;
import org.zalranix.npc.components.TestController;
import org.zalranix.npc.components.dbmanager.NPCDBManager;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.db.npcdata.Card;
import org.zalranix.npc.core.db.npcdata.Group;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.db.sync.OracleTransaction;

/**
 * The EIS synchronizer in a controller pulls persons of the personnel system (its Oracle server a
 * stand-in on HSQLDB) with the cards and groups they hold into the controller's database.
 */
public class EISSynchronizerTest {

	// записи действуют с этого момента
	private static final String OPEN = "now(), '2999-01-01 00:00:00'";

	private TestController controller;
	private DBSerivceContainer db;
	private Statement eis;
	// objid едины на всю систему ЕИС: группа, персона и пропуск
	private long id = System.nanoTime() % 1000000000L * 1000;

	@After
	public void stop() throws Exception {
		if (controller != null)
			controller.stop();
	}

	/**
	 * A personnel system of its own, empty, for the synchronizer to read.
	 */
	private void eis() throws Exception {
		String url = "jdbc:hsqldb:mem:eis" + id;
		System.setProperty("npc.oracle.url", url);
		Class.forName("org.hsqldb.jdbcDriver");
		Connection connection = DriverManager.getConnection(url, "sa", "");
		eis = connection.createStatement();
		String period = "datefrom timestamp, dateto timestamp";
		eis.execute("create table person (objid bigint, personf varchar(50), personi varchar(50), persono varchar(50), personbirthday date,"
				+ " personbirthplace varchar(50), personsex varchar(1), personaddress varchar(50), personphonenum varchar(20),"
				+ " personemail varchar(50), " + period + ")");
		eis.execute("create table scard (objid bigint, person bigint, scardnum numeric(20), scardpropusknum bigint, scardfromdate date,"
				+ " scardtodate date, scardstatus bigint, scardstatusdesc varchar(50), scardpic binary, scarddepttext varchar(50),"
				+ " scardpostext varchar(50), " + period + ")");
		eis.execute("create table passportdoc (person bigint, passportser varchar(10), passportnum varchar(10), passportissuedate date,"
				+ " passportissueoffice varchar(50), " + period + ")");
		eis.execute("create table sgroup (objid bigint, sgroupname varchar(50), sgroupdesc varchar(50), " + period + ")");
		eis.execute("create table scardgroup (sgroup bigint, scard bigint, " + period + ")");
	}

	/**
	 * A person of the personnel system with a card (code = card id + 1).
	 */
	private void person(long person, long card) throws Exception {
		eis.execute("insert into person values (" + person + ", 'Сидоров', 'Петр', 'Ильич', '1970-05-01', 'Тула', 'M', 'Тула', '123', null, "
				+ OPEN + ")");
		eis.execute("insert into scard values (" + card + ", " + person + ", " + (card + 1) + ", 7, '2001-01-01', '2999-01-01', 1, null, null, null, null, "
				+ OPEN + ")");
	}

	private void startController() throws Exception {
		String url = System.getProperty("npc.hsqldb.url", "jdbc:hsqldb:hsql://127.0.0.1/npc");
		controller = new TestController("eis")
				.service("DB", NPCDBManager.class, "ConnectionURL",
						url.replaceFirst("^jdbc:hsqldb:hsql://", ""))
				.component("Sync", EISSynchronizer.class, "OracleIP", "127.0.0.1", "OracleDBName", "eis", "OracleLogin", "npc",
						"OraclePassword", "npc", "SyncPause", "1")
				.link("Sync", "OutSlave", "DB", "Slave", DBSerivceContainer.class)
				.start();
		db = controller.get("DB");
	}

	/**
	 * The card of that code in the controller's database, with its person and groups, once it has
	 * come over (or null after 20 s).
	 */
	private Card card(long code, boolean withGroup) throws Exception {
		Card found = null;
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			Session session = db.openSession();
			found = (Card) session.createQuery("from Card c left join fetch c.person p left join fetch p.groups where c.code = :code")
					.setLong("code", code).uniqueResult();
			db.closeSession(session);
			if (found != null && (!withGroup || !found.getPerson().getGroups().isEmpty()))
				break;
			Thread.sleep(500);
		}
		return found;
	}

	/**
	 * Deletes here the row that came over for that object of the personnel system.
	 */
	private void deleteHere(Class<?> clazz, long remoteId) {
		Session session = db.openSession();
		OracleTransaction mapping = (OracleTransaction) session.get(OracleTransaction.class, remoteId);
		session.delete(session.get(clazz, mapping.getLocalId()));
		db.closeSession(session);
	}

	private Object sql(String sql) {
		Session session = db.openSession();
		try {
			return session.createSQLQuery(sql).uniqueResult();
		} finally {
			db.closeSession(session);
		}
	}

	@Test
	public void personWithCardAndGroupComesOver() throws Exception {
		eis();
		long group = id, person = id + 1, card = id + 2;
		eis.execute("insert into sgroup values (" + group + ", 'Охрана " + group + "', 'Служба охраны', " + OPEN + ")");
		person(person, card);
		eis.execute("insert into scardgroup values (" + group + ", " + card + ", " + OPEN + ")");
		startController();

		Card found = card(card + 1, true);
		assertEquals("Сидоров", found.getPerson().getPersonf());
		assertEquals("Охрана " + group, found.getPerson().getGroups().iterator().next().getName());
	}

	/**
	 * A person deleted here whose card then changes in the personnel system comes over again, with
	 * a new card, under the mappings the deleted ones left.
	 */
	@Test
	public void personDeletedHereComesOverAgain() throws Exception {
		eis();
		long person = id + 1, card = id + 2;
		person(person, card);
		startController();
		card(card + 1, false);
		deleteHere(Person.class, person);
		eis.execute("update scard set dateto = now() where objid = " + card);
		eis.execute("insert into scard values (" + card + ", " + person + ", " + (card + 1) + ", 8, '2001-01-01', '2999-01-01', 1, null, null, null, null, "
				+ OPEN + ")");

		Card found = card(card + 1, false);
		assertEquals(8L, found.getExtCardNum().longValue());
		assertEquals("Сидоров", found.getPerson().getPersonf());
	}

	/**
	 * Later changes in the personnel system of a group and a person deleted here (with the person's
	 * cards and passport): a group comes over again, the rest has nothing here to go to, and the
	 * cycle ends and moves the mark.
	 */
	@Test
	public void changesOfRowsDeletedHereKeepTheWorkerGoing() throws Exception {
		eis();
		long group = id, person = id + 1, card = id + 2, other = id + 4, second = id + 6;
		eis.execute("insert into sgroup values (" + group + ", 'Охрана', 'Служба охраны', " + OPEN + ")");
		eis.execute("insert into sgroup values (" + second + ", 'Дежурные', 'Служба охраны', " + OPEN + ")");
		person(person, card);
		eis.execute("insert into scard values (" + other + ", " + person + ", " + (other + 1) + ", 9, '2001-01-01', '2999-01-01', 1, null, null, null, null, "
				+ OPEN + ")");
		eis.execute("insert into passportdoc values (" + person + ", '1234', '567890', '2001-01-01', 'ОВД', " + OPEN + ")");
		eis.execute("insert into scardgroup values (" + group + ", " + card + ", " + OPEN + ")");
		eis.execute("insert into scardgroup values (" + group + ", " + other + ", " + OPEN + ")");
		startController();
		card(card + 1, true);
		card(other + 1, true);
		deleteHere(Person.class, person);
		deleteHere(Group.class, group);
		// группа переименована, пропуск закрыт, паспорт заменен, пропуски выведены из группы,
		// второй внесен в другую
		eis.execute("update sgroup set dateto = now() where objid = " + group);
		eis.execute("insert into sgroup values (" + group + ", 'Охрана объекта', 'Служба охраны', " + OPEN + ")");
		eis.execute("update scard set dateto = now() where objid = " + card);
		eis.execute("update passportdoc set dateto = now() where person = " + person);
		eis.execute("insert into passportdoc values (" + person + ", '1234', '567891', '2001-01-01', 'ОВД', " + OPEN + ")");
		eis.execute("update scardgroup set dateto = now()");
		eis.execute("insert into scardgroup values (" + second + ", " + other + ", " + OPEN + ")");
		ResultSet now = eis.executeQuery("call now()");
		now.next();
		Timestamp changed = now.getTimestamp(1);

		Timestamp mark = null;
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			mark = (Timestamp) sql("select time from npcdata.ORACLESYNCHRONISATIONTIME");
			if (!mark.before(changed))
				break;
			Thread.sleep(500);
		}
		assertFalse("mark " + mark + " before " + changed, mark.before(changed));
		assertEquals(1, ((Number) sql("select count(*) from npcdata.NPCGROUP where NAME = 'Охрана объекта' and NPCGROUP_ID = "
				+ "(select LOCAL_ID from npcdata.SYNCJOURNAL where REMOTE_ID = " + group + ")")).intValue());
	}

	/**
	 * A stop while the worker pauses between rows ends the worker; started again, it brings over
	 * every person.
	 */
	@Test
	public void stopDuringPauseEndsWorkerAndStartAgainGoesOn() throws Exception {
		eis();
		int persons = 300;
		for (int i = 0; i < persons; i++)
			person(id + 10 * i + 1, id + 10 * i + 2);
		startController();
		EISSynchronizer sync = controller.get("Sync");
		Field field = EISSynchronizer.class.getDeclaredField("syncThread");
		field.setAccessible(true);
		Thread worker = (Thread) field.get(sync);
		boolean inPause = false;
		long end = System.currentTimeMillis() + 20000;
		while (!inPause && System.currentTimeMillis() < end) {
			if (worker.getState() == Thread.State.TIMED_WAITING)
				for (StackTraceElement e : worker.getStackTrace())
					inPause |= e.getMethodName().equals("preCommit");
			Thread.sleep(5);
		}
		assertTrue(inPause);
		sync.stop();
		worker.join(5000);
		assertFalse(worker.isAlive());

		sync.start();
		String count = "select count(*) from npcdata.CARD where CODE between " + id + " and " + (id + 10 * persons);
		end = System.currentTimeMillis() + 30000;
		while (((Number) sql(count)).intValue() < persons && System.currentTimeMillis() < end)
			Thread.sleep(500);
		assertEquals(persons, ((Number) sql(count)).intValue());
	}
}
