package org.zalranix.npc.components.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.ServerSocket;

import org.hibernate.Session;
import org.hsqldb.Server;
import org.junit.After;
import org.junit.Test;
import org.zalranix.npc.components.TestController;
import org.zalranix.npc.components.dbmanager.NPCDBManager;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.db.npcdata.Dept;
import org.zalranix.npc.core.db.npcdata.Group;
import org.zalranix.npc.core.db.npcdata.Job;
import org.zalranix.npc.core.db.npcdata.Passport;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.db.npcdata.Photo;
import org.zalranix.npc.core.db.npcdata.Rule;

/**
 * The rule synchronizer in a controller copies what the master database's journal holds into the
 * slave database (its own HSQLDB server here), persons only when a rule of its contour admits
 * them.
 */
public class RuleSynchronizerTest {

	/**
	 * Stopped in stop() after each test, whether or not the test got as far as starting it.
	 */
	private TestController controller;
	private Server slaveServer;

	@After
	public void stop() throws Exception {
		if (controller != null)
			controller.stop();
		if (slaveServer != null)
			slaveServer.stop();
	}

	/**
	 * The member has a photo, a passport and a job in a department saved after the person, as the
	 * EIS synchroniser saves them.
	 */
	@Test
	public void personAdmittedByTheContourRuleComesOverWithPhotoPassportAndJobAndNoOther() throws Exception {
		// Binding port 0 makes the system pick a free port; the socket is closed so the slave
		// server can bind that port.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		slaveServer = new Server();
		slaveServer.setAddress("127.0.0.1");
		slaveServer.setPort(port);
		slaveServer.setDatabaseName(0, "slave");
		// A "mem:" path keeps the slave database in memory, so each run starts with an empty
		// slave.
		slaveServer.setDatabasePath(0, "mem:slave");
		slaveServer.setSilent(true);
		slaveServer.start();
		String master = System.getProperty("npc.hsqldb.url", "jdbc:hsqldb:hsql://127.0.0.1/npc").replaceFirst("^jdbc:hsqldb:hsql://", "");

		// группа, правило контура и персоны есть в ведущей базе до запуска синхронизатора (проход
		// читает и незавершенные транзакции: персона без групп еще не прошла бы правило)
		String contour = "contour" + System.nanoTime();
		NPCDBManager editor = new NPCDBManager();
		editor.setProperty("ConnectionURL", master);
		editor.setProperty("SaveTransactions", "true");
		editor.init();
		Session session = editor.openSession();
		Group staff = new Group();
		staff.setName("Сотрудники");
		session.save(staff);
		Rule rule = new Rule();
		rule.setParams(contour);
		rule.setAuthSubjectId(staff);
		session.save(rule);
		// The guest belongs to no group, so the contour rule must keep him out of the slave.
		Person guest = new Person();
		guest.setPersonf("Петров");
		session.save(guest);
		Person member = new Person();
		member.setPersonf("Иванов");
		member.getGroups().add(staff);
		session.save(member);
		Photo photo = new Photo();
		photo.setPerson(member);
		photo.setPhotoData(new byte[] { 1, 2, 3 });
		member.setPhoto(photo);
		Passport passport = new Passport();
		passport.setPerson(member);
		passport.setNum("654321");
		member.setPassport(passport);
		Dept dept = new Dept();
		dept.setDept("Охрана");
		session.save(dept);
		Job job = new Job();
		job.setPerson(member);
		job.setDept(dept);
		member.setJob(job);
		// The member is saved again after the photo, passport and job are attached to it, and
		// after the department is saved.
		session.saveOrUpdate(member);
		editor.closeSession(session);
		// The editor is closed before the controller starts, so the synchronizer reads rows that
		// are already saved.
		editor.destroy();

		controller = new TestController("sync")
				.service("Master", NPCDBManager.class, "ConnectionURL", master, "SaveTransactions", "true")
				.service("Slave", NPCDBManager.class, "ConnectionURL", "127.0.0.1:" + port + "/slave")
				.component("Sync", RuleSynchronizer.class, "RuleName", contour, "Time", "1")
				.link("Sync", "OutMaster", "Master", "Sync", DBSerivceContainer.class)
				.link("Sync", "OutSlave", "Slave", "Sync", DBSerivceContainer.class)
				.start();

		DBSerivceContainer slaveDb = controller.get("Slave");
		Person copy = null;
		// Polls for up to 10 s every 200 ms, with a new session each time so every attempt reads
		// the slave again.
		long end = System.currentTimeMillis() + 10000;
		while (copy == null && System.currentTimeMillis() < end) {
			Thread.sleep(200);
			session = slaveDb.openSession();
			copy = (Person) session.get(Person.class, member.getId());
			// Checked while this session is still open, before it is closed below.
			if (copy != null) {
				assertEquals("Иванов", copy.getPersonf());
				assertEquals(staff.getId(), copy.getGroups().iterator().next().getId());
				assertNull(session.get(Person.class, guest.getId()));
				assertArrayEquals(new byte[] { 1, 2, 3 }, copy.getPhoto().getPhotoData());
				assertEquals("654321", copy.getPassport().getNum());
				assertEquals("Охрана", copy.getJob().getDept().getDept());
			}
			slaveDb.closeSession(session);
		}
		// If the member never arrived, copy is still null here and the test ends with a
		// NullPointerException.
		assertEquals(member.getId(), copy.getId());

		// reading the master adds nothing to its journal, so later passes find nothing new
		session = slaveDb.openSession();
		// The SyncTime id is read once the copy is there. After 2.5 s more of passes it must be
		// unchanged.
		Object synced = session.createQuery("select s.id from SyncTime s").uniqueResult();
		slaveDb.closeSession(session);
		Thread.sleep(2500);
		session = slaveDb.openSession();
		assertEquals(synced, session.createQuery("select s.id from SyncTime s").uniqueResult());
		slaveDb.closeSession(session);
	}
}
