/*
 * Runs the cell viewer inside TestController setups built from concatenated component and link
 * descriptions. In every setup, the box reports cells to the rack, the rack drives the box, and
 * the rack and the viewer are linked both ways. The first test adds a database, password
 * authorization and a client code lock, whose guard link leads to the viewer's client input.
 * startRack builds the plain box, rack and viewer setup for the other two tests.
 */
package org.zalranix.npc.faces;

import static org.junit.Assert.assertEquals;
import static org.zalranix.npc.components.ass.TestController.component;
import static org.zalranix.npc.components.ass.TestController.link;

import java.awt.Container;
import java.util.Collections;

import org.easymock.EasyMock;
import org.hibernate.Session;
import org.junit.Test;
import org.zalranix.npc.components.ass.AccessData;
import org.zalranix.npc.components.ass.TestController;
import org.zalranix.npc.components.auth.bank.password.NPCAuthPassword;
import org.zalranix.npc.components.dbmanager.NPCDBManager;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.components.interfaces.NPCCellBox;
import org.zalranix.npc.components.interfaces.NPCCellListener;
import org.zalranix.npc.components.interfaces.NPCCellRack;
import org.zalranix.npc.components.interfaces.NPCCellViewerHandler;
import org.zalranix.npc.components.interfaces.NPCContourAccessPoint;
import org.zalranix.npc.components.interfaces.NPCSimpleLoggerHandler;
import org.zalranix.npc.components.newbank.NPCSimpleCellBox8;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.db.npcdata.Card;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.old.Cell;

/**
 * The rack's cell viewer with a client code lock: the client's code unguards their cell, and the
 * same code again guards it. Started again, the viewer shows its rack once; a lost connection to
 * its logger is not reported back through that logger.
 */
public class NPCFaceCellViewerTest {

	@Test
	public void returningClientGuardsTheCellAgain() throws Exception {
		TestController controller = TestController.start(new String[] { "Bank" },
				component("DBManager", NPCDBManager.class, true, "ConnectionURL", TestController.DB)
				+ component("Passwords", NPCAuthPassword.class, false)
				+ component("Box", NPCSimpleCellBox8.class, false, "CellBoxNumber", "1")
				+ component("Rack", NPCFaceCellRack6.class, false, "Number", "1")
				+ component("Viewer", NPCFaceCellViewer.class, false, "FillMethod", "SINGLE_LEFT_TO_RIGHT")
				+ component("Code", NPCFaceCode.class, false, "PersonType", "Client"),
				link("Passwords", "OutDBServiceContainer", "DBManager", "DB", DBSerivceContainer.class)
				+ link("Box", "OutCellListener", "Rack", "InCellListener", NPCCellListener.class)
				+ link("Rack", "OutCellBoxHandler", "Box", "InCellBox", NPCCellBox.class)
				+ link("Rack", "OutCellViewerHandler", "Viewer", "InCellViewerHandler", NPCCellViewerHandler.class)
				+ link("Viewer", "OutCellRackHandler", "Rack", "InCellRack", NPCCellRack.class)
				+ link("Code", "OutAccessPoint", "Passwords", "InContourAccessPoint", NPCContourAccessPoint.class)
				+ link("Code", "OutGuardCellViewerHandler", "Viewer", "InClientCellViewerHandler", NPCCellViewerHandler.class));
		try {
			// The same code number serves as the card code and as the suffix of the cell's client
			// password.
			long code = AccessData.RUN + 92;
			DBSerivceContainer db = controller.get("DBManager");
			Session s = db.openSession();
			// The query below expects this call to have saved a Card with the code.
			AccessData.person(s, null, code);
			Cell cell = new Cell();
			// Physical number 1 is the cell named by Collections.singleton(1) in the calls below.
			cell.setPhysicalNum(1);
			cell.setCard((Card) s.createQuery("from Card c where c.code = :code").setLong("code", code).uniqueResult());
			cell.setC_pass("клиент" + code);
			s.save(cell);
			db.closeSession(s);

			// as the code lock hands on each password check, with the person it loaded
			NPCAuthPassword auth = controller.get("Passwords");
			NPCFaceCellViewer viewer = controller.get("Viewer");
			// Each call authorizes the password again and passes the person it loaded. The
			// identical second call must flip the cell back, so the viewer's result depends on the
			// cell's current state.
			assertEquals("Ячейка 1 успешно снята с охраны.", viewer.setCellActivated("InClientCellViewerHandler",
					Collections.singleton(1), auth.authorizeByClientPassword("Passwords", "клиент" + code).getPerson()));
			assertEquals("Ячейка 1 успешно поставлена на охрану.", viewer.setCellActivated("InClientCellViewerHandler",
					Collections.singleton(1), auth.authorizeByClientPassword("Passwords", "клиент" + code).getPerson()));
		} finally {
			controller.stop();
		}
	}

	private static TestController startRack() throws Exception {
		return TestController.start(new String[0],
				component("Box", NPCSimpleCellBox8.class, false, "CellBoxNumber", "1")
				+ component("Rack", NPCFaceCellRack6.class, false, "Number", "1")
				+ component("Viewer", NPCFaceCellViewer.class, false, "FillMethod", "SINGLE_LEFT_TO_RIGHT"),
				link("Box", "OutCellListener", "Rack", "InCellListener", NPCCellListener.class)
				+ link("Rack", "OutCellBoxHandler", "Box", "InCellBox", NPCCellBox.class)
				+ link("Rack", "OutCellViewerHandler", "Viewer", "InCellViewerHandler", NPCCellViewerHandler.class)
				+ link("Viewer", "OutCellRackHandler", "Rack", "InCellRack", NPCCellRack.class));
	}

	@Test
	public void restartedViewerShowsItsRackOnce() throws Exception {
		TestController controller = startRack();
		try {
			NPCFaceCellViewer viewer = controller.get("Viewer");
			NPCFaceCellRack6 rack = controller.get("Rack");
			// Stopping and starting again must not add the rack a second time; the counts below
			// would then grow.
			viewer.stop();
			viewer.start();
			// the default 2x2 stand: the rack and three empty slots; the rack: its one box
			assertEquals(4, viewer.getGUI().getComponentCount());
			// The rack's "Viewer" component holds a single child, its only box.
			assertEquals(1, ((Container) rack.getComponent("Viewer")).getComponentCount());
		} finally {
			controller.stop();
		}
	}

	@Test
	public void lostLoggerConnectionIsLoggedOnce() throws Exception {
		TestController controller = startRack();
		try {
			NPCFaceCellViewer viewer = controller.get("Viewer");
			// A default EasyMock mock fails on any call not expected. A second log call, such as
			// one reporting the thrown error through the same logger, breaks the test, and so does
			// none, which verify catches.
			NPCSimpleLoggerHandler logger = EasyMock.createMock(NPCSimpleLoggerHandler.class);
			logger.log(EasyMock.eq("Logger"), EasyMock.<NPCComponentName>anyObject(), EasyMock.<LogType>anyObject(),
					EasyMock.<String>anyObject(), EasyMock.<Throwable>anyObject());
			EasyMock.expectLastCall().andThrow(new RemoteInvocationException("связь потеряна", null)).once();
			EasyMock.replay(logger);
			// The link name matches eq("Logger"), so the viewer's own log call is the expected
			// one.
			viewer.linkOutLoggerHandler(logger, "Logger");
			viewer.log(LogType.LOG, "Ячейка 1: не охраняется", null);
			EasyMock.verify(logger);
		} finally {
			// The controller is stopped even when a check fails, so its components do not run on
			// into later tests.
			controller.stop();
		}
	}
}
