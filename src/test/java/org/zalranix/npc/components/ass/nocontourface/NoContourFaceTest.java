/*
 * Wires a one-reader door to the authoriser, to a TestDevice acting as its lock, its closed sensor
 * and its reader, and to a NoContourFace in both directions. The door sends view data to the face,
 * and the face calls the door through its handler link. The test waits for the face to show the
 * connection, reads a card and waits for the person's name, then opens the door from the face's
 * button. It finally unticks the allow box and checks that a card then leaves no command on the
 * device.
 */
package org.zalranix.npc.components.ass.nocontourface;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.zalranix.npc.components.ass.TestController.component;
import static org.zalranix.npc.components.ass.TestController.link;

import org.hibernate.Session;
import org.junit.Test;
import org.zalranix.npc.components.ass.AccessData;
import org.zalranix.npc.components.ass.SwingDriver;
import org.zalranix.npc.components.ass.TestController;
import org.zalranix.npc.components.ass.TestDevice;
import org.zalranix.npc.components.ass.onereaderdoor.OneReaderDoor;
import org.zalranix.npc.components.auth.cardcode.NPCAuthCardCode;
import org.zalranix.npc.components.auth.cardcode.NPCLang;
import org.zalranix.npc.components.dbmanager.NPCDBManager;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.NPCFacesViewDataHandler;
import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.components.interfaces.Sensor;
import org.zalranix.npc.components.interfaces.SimpleContourAccessPoint;
import org.zalranix.npc.core.ass.NoContourFaceGUI;
import org.zalranix.npc.interfaces.ass.NoContourAccessPointHandler;

/**
 * The operator's face of a door: it shows the door's connection and the person let in, opens the
 * door from its button and locks it from its check box.
 */
public class NoContourFaceTest {

	@Test
	public void faceShowsThePassageAndOpensAndLocksTheDoor() throws Exception {
		String contour = "Контур поста " + AccessData.RUN;
		TestController controller = TestController.start(new String[] { "ASS" },
				component("DBManager", NPCDBManager.class, true, "ConnectionURL", TestController.DB)
				+ component("CardCode", NPCAuthCardCode.class, false, "ContourName", contour,
						"ContourControlLevel", NPCLang.NO_CONTOUR_CONTROL_NAME)
				+ component("Door", OneReaderDoor.class, false, "PulseLength", "10")
				+ component("Module", TestDevice.class, false)
				+ component("Face", NoContourFace.class, false),
				link("CardCode", "OutDBServiceContainer", "DBManager", "DB", DBSerivceContainer.class)
				+ link("Door", "OutAccessPoint", "CardCode", "Door", SimpleContourAccessPoint.class)
				+ link("Door", "OutEffector", "Module", "Lock", Effector.class)
				+ link("Door", "OutSensor", "Module", "DoorClosed", Sensor.class)
				+ link("Door", "OutReader", "Module", "Reader", Reader.class)
				+ link("Door", "OutFacesViewDataHandler", "Face", "Door", NPCFacesViewDataHandler.class)
				+ link("Face", "OutNoContourAccessPointHandler", "Door", "Face", NoContourAccessPointHandler.class));
		try {
			DBSerivceContainer db = controller.get("DBManager");
			long code = AccessData.RUN + 61;
			Session s = db.openSession();
			AccessData.person(s, AccessData.contour(s, contour, "Пост " + code, code), code);
			db.closeSession(s);

			OneReaderDoor door = controller.get("Door");
			TestDevice module = controller.get("Module");
			NoContourFaceGUI gui = ((NoContourFace) controller.get("Face")).getGUI();
			// Waiting for the connection text before any card is read makes the later steps run
			// with the link between face and door up.
			SwingDriver.awaitText(gui.textAreaConnectionStatus, "Связь установлена");

			// The door is reported closed before the card is read.
			module.setSensor("DoorClosed", true);
			door.onReader(OneReaderDoor.READER_LISTENER_LINK_NAME, code);
			// The expected text is the surname followed by the card code, the form in which the
			// person was stored.
			SwingDriver.awaitText(gui.textFieldName, "Иванов" + code);

			// Clearing first leaves only what the button causes: one lock pulse, true then false,
			// with no reader command.
			module.commands.clear();
			SwingDriver.click(gui, "Открыть");
			SwingDriver.settle();
			assertEquals(asList("Lock=true", "Lock=false"), module.commands);

			// unticking "allow" locks the door, so a card is no longer answered
			gui.checkBoxAllowPassageSideA.doClick();
			// the controller's call queue hands the lock to the door
			Thread.sleep(1000);
			// The list is cleared after the wait, so anything the untick itself sent is not
			// counted.
			module.commands.clear();
			door.onReader(OneReaderDoor.READER_LISTENER_LINK_NAME, code);
			// With side A no longer allowed, the admitted card gives no command at all, neither a
			// lock pulse nor a reader status.
			assertEquals(asList(), module.commands);
		} finally {
			// Stops and destroys the controller even when an assertion fails.
			controller.stop();
		}
	}
}
