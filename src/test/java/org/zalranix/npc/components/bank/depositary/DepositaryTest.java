/*
 * Builds components by hand instead of through TestController. One NPCDBManager is created for the
 * whole class, with the bank domain registered first. The first test registers a Box02 and a
 * Depositary on an NPCSimpleInstance, links a recording Lock effector and EasyMock access points
 * that turn card codes into persons, and follows the cell's status through a listener that feeds a
 * blocking queue. The second test saves a person whose photo row holds no data and checks that
 * SecurityFace shows the bundled waiting image.
 */
package org.zalranix.npc.components.bank.depositary;

import static org.easymock.EasyMock.createMock;
import static org.easymock.EasyMock.expect;
import static org.easymock.EasyMock.replay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.hibernate.Session;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.zalranix.npc.components.bank.box.Box02;
import org.zalranix.npc.components.bank.securityface.SecurityFace;
import org.zalranix.npc.components.dbmanager.NPCDBManager;
import org.zalranix.npc.components.interfaces.ConnectionStatus;
import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.ModuleConnectionNotifier;
import org.zalranix.npc.components.interfaces.SimpleContourAccessPoint;
import org.zalranix.npc.core.bank.cell.CellStatus;
import org.zalranix.npc.core.bank.db.BankBox;
import org.zalranix.npc.core.bank.db.BankCell;
import org.zalranix.npc.core.bank.db.BankPersonCell;
import org.zalranix.npc.core.bank.domain.BankDomain;
import org.zalranix.npc.core.db.npcdata.Card;
import org.zalranix.npc.core.db.npcdata.Passport;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.db.npcdata.Photo;
import org.zalranix.npc.core.dbadmin.resource.Resources;
import org.zalranix.npc.core.domain.DomainStorage;
import org.zalranix.npc.instance.NPCSimpleInstance;
import org.zalranix.npc.interfaces.bank.NPCDepositaryListener;

public class DepositaryTest {

	private static final long DAY = 24L * 60 * 60 * 1000;

	private static NPCDBManager dbService;

	@BeforeClass
	public static void initManager() throws Exception {
		// The bank domain is registered before the manager is created and initialised.
		DomainStorage.getInstance().register(BankDomain.getInstance());
		dbService = new NPCDBManager();
		dbService.setProperty("ConnectionURL", System.getProperty("npc.hsqldb.url", "jdbc:hsqldb:hsql://127.0.0.1/npc").replaceFirst("^jdbc:hsqldb:hsql://", ""));
		dbService.init();
	}

	@AfterClass
	public static void destroyManager() throws Exception {
		dbService.destroy();
	}

	/**
	 * A guarded cell is unlocked only after its client's card and then a staff card; a card whose
	 * contract has ended is refused first, and the next client's card still works.
	 */
	@Test(timeout = 60000)
	public void clientCardThenStaffCardUnguardsTheCell() throws Exception {
		// nanoTime gives a fresh base code for each run; the staff and late cards are offsets from
		// it.
		long clientCard = System.nanoTime();
		long staffCard = clientCard + 1;
		long lateCard = clientCard + 2;
		Person client = new Person();
		client.setPersonf("Клиент");
		Person staff = new Person();
		staff.setPersonf("Кассир");
		Session session = dbService.openSession();
		session.save(client);
		Card card = new Card();
		card.setPerson(client);
		card.setCode(clientCard);
		session.save(card);
		BankBox bankBox = new BankBox();
		bankBox.setType("BOX_02");
		session.save(bankBox);
		BankCell cell = new BankCell();
		cell.setBox(bankBox);
		cell.setPosition(1);
		cell.setCellNum(7);
		session.save(cell);
		BankPersonCell contract = new BankPersonCell();
		contract.setPerson(client);
		contract.setBankCell(cell);
		contract.setContract("Д-7");
		// This contract runs from a day ago to a day ahead, so it is current; the late client's
		// contract on the same cell ended a day ago.
		contract.setDateFrom(new Date(System.currentTimeMillis() - DAY));
		contract.setDateTo(new Date(System.currentTimeMillis() + DAY));
		session.save(contract);
		Person late = new Person();
		late.setPersonf("Клиент с истекшим договором");
		session.save(late);
		Card ended = new Card();
		ended.setPerson(late);
		ended.setCode(lateCard);
		session.save(ended);
		BankPersonCell endedContract = new BankPersonCell();
		endedContract.setPerson(late);
		endedContract.setBankCell(cell);
		endedContract.setContract("Д-6");
		endedContract.setDateFrom(new Date(System.currentTimeMillis() - 2 * DAY));
		endedContract.setDateTo(new Date(System.currentTimeMillis() - DAY));
		session.save(endedContract);
		dbService.closeSession(session);

		// the box and the depositary as the controller creates them
		NPCSimpleInstance instance = new NPCSimpleInstance();
		instance.setName("bank");
		// The box and the depositary are created by registering them on the instance. CellNum01
		// and CellDbId01 bind box position 01 to the seeded cell.
		Box02 box = (Box02) instance.registerComponent("npc.components:bank.Box", Box02.class.getName());
		box.setProperty("CellNum01", "7");
		box.setProperty("CellDbId01", cell.getId().toString());
		Depositary depositary = (Depositary) instance.registerComponent("npc.components:bank.Depositary", Depositary.class.getName());

		// the lock's I/O module, answering once the box has linked it
		Lock lock = new Lock();
		// connect only reaches notifiers already added, so it follows linkOutLock01 and the report
		// that door 01 is closed.
		box.linkOutLock01(lock, "Lock01");
		box.onSensor("InDoor01", true);
		lock.connect();

		// The mocks map card codes to persons under the link names the depositary uses, so no
		// card-code component or contour data is needed.
		SimpleContourAccessPoint clientPoint = createMock(SimpleContourAccessPoint.class);
		expect(clientPoint.checkCardCode("ClientAccessPoint", clientCard)).andReturn(client);
		expect(clientPoint.checkCardCode("ClientAccessPoint", lateCard)).andReturn(late);
		SimpleContourAccessPoint staffPoint = createMock(SimpleContourAccessPoint.class);
		expect(staffPoint.checkCardCode("GuardAccessPoint", staffCard)).andReturn(staff);
		replay(clientPoint, staffPoint);
		depositary.linkOutBox(box, "Box");
		depositary.linkOutClientAccessPoint(clientPoint, "ClientAccessPoint");
		depositary.linkOutGuardAccessPoint(staffPoint, "GuardAccessPoint");
		depositary.linkOutDBServiceContainer(dbService, "DB");
		// The queue lets the test wait up to ten seconds for each status change the depositary
		// reports.
		final BlockingQueue<CellStatus> statuses = new LinkedBlockingQueue<CellStatus>();
		depositary.addCellStatusListener(new NPCDepositaryListener() {
			public void depositaryCellStatusChanged(CellStatus status, Long cellId) {
				statuses.add(status);
			}
		});
		// The box is initialised and started before the depositary, and GUARDED must arrive once
		// both are running.
		box.init();
		depositary.init();
		box.start();
		depositary.start();
		assertEquals(CellStatus.GUARDED, statuses.poll(10, TimeUnit.SECONDS));

		// The late card and a staff card shown before any client card open nothing. The current
		// client card then makes the cell ACTIVE while the lock stays shut.
		depositary.onReader("InClientReader", lateCard);
		depositary.onReader("InGuardReader", staffCard);
		depositary.onReader("InClientReader", clientCard);
		assertEquals(CellStatus.ACTIVE, statuses.poll(10, TimeUnit.SECONDS));
		assertFalse(lock.unlocked());

		// The staff card shown after the client's unguards the cell and sets the Lock01 output to
		// true.
		depositary.onReader("InGuardReader", staffCard);
		assertEquals(CellStatus.UNGUARDED, statuses.poll(10, TimeUnit.SECONDS));
		assertTrue(lock.unlocked());
	}

	/**
	 * A client saved without a photo (a PHOTO row with no data, as PersonLab saves one) is shown
	 * on the depositary's security face with the waiting picture.
	 */
	@Test
	public void clientWithoutPhotoIsShownWithTheWaitingPicture() throws Exception {
		Person client = new Person();
		client.setPersonf("Клиент без фото");
		Passport passport = new Passport();
		passport.setPerson(client);
		Photo photo = new Photo();
		photo.setPerson(client);
		Session session = dbService.openSession();
		session.save(client);
		session.save(passport);
		session.save(photo);
		dbService.closeSession(session);
		// The person is read back in a new session, so the face receives the entity as loaded from
		// the database, along with its empty photo row.
		session = dbService.openSession();
		Person loaded = (Person) session.get(Person.class, client.getId());
		dbService.closeSession(session);

		SecurityFace face = new SecurityFace();
		face.linkOutDBServiceContainer(dbService, "DB");
		face.init();
		// as the depositary shows the client whose card it let in
		face.setData("Face", loaded);
		// The picture is the first child of the first child of the component registered as Face.
		JLabel picture = (JLabel) ((Container) ((Container) face.getComponent("Face")).getComponent(0)).getComponent(0);
		// assertSame requires the very Image that Resources returns for the waiting picture's
		// path, not merely an equal one.
		assertSame(Resources.getImageResource("/org/zalranix/npc/core/dbadmin/resource/cliwait.png"), ((ImageIcon) picture.getIcon()).getImage());
	}

	/** The lock output of an I/O module: it reports its connection to whoever listens. */
	private static class Lock implements Effector {
		/**
		 * Outputs are keyed by tag; a tag never set reads as false.
		 */
		private final Map<String, Boolean> outputs = new HashMap<String, Boolean>();
		private final List<ModuleConnectionNotifier> notifiers = new ArrayList<ModuleConnectionNotifier>();

		/**
		 * Both accessors lock the same object, so a status written by the components is seen by
		 * the test thread.
		 */
		public synchronized void setEffectorStatus(String tag, Boolean status) {
			outputs.put(tag, status);
		}

		public synchronized boolean getEffectorStatus(String tag) {
			return Boolean.TRUE.equals(outputs.get(tag));
		}

		public void addModuleConnectionNotifier(ModuleConnectionNotifier notifier) {
			notifiers.add(notifier);
		}

		/**
		 * Reports a connection to every notifier added so far; a notifier added later hears
		 * nothing.
		 */
		void connect() {
			for (ModuleConnectionNotifier notifier : notifiers)
				notifier.notifyOnConnection(ConnectionStatus.HAS_CONNECTION);
		}

		boolean unlocked() {
			// Lock01 is the link name the box was given for this lock.
			return getEffectorStatus("Lock01");
		}
	}
}
