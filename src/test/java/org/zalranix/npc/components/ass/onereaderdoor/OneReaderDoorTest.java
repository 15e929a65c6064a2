/*
 * Starts a controller with a one-reader door, the authoriser under hard contour control and a
 * TestDevice for the door's lock, closed sensor and reader. The test stores three people, one
 * admitted, one in no group and one admitted with dates in the past, and reads their cards
 * straight into the door. The device's command list then shows which reads opened the lock and
 * which status each read got.
 */
package org.zalranix.npc.components.ass.onereaderdoor;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.zalranix.npc.components.ass.TestController.component;
import static org.zalranix.npc.components.ass.TestController.link;

import java.util.Date;

import org.hibernate.Session;
import org.junit.Test;
import org.zalranix.npc.components.ass.AccessData;
import org.zalranix.npc.components.ass.TestController;
import org.zalranix.npc.components.ass.TestDevice;
import org.zalranix.npc.components.auth.cardcode.NPCAuthCardCode;
import org.zalranix.npc.components.auth.cardcode.NPCLang;
import org.zalranix.npc.components.dbmanager.NPCDBManager;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.components.interfaces.Sensor;
import org.zalranix.npc.components.interfaces.SimpleContourAccessPoint;
import org.zalranix.npc.core.db.npcdata.Group;

/**
 * A door with one reader has no direction, so only the card and the contour rules decide and the
 * same card opens it again at once, whatever the contour control; a stranger's card and an
 * expired card are refused.
 */
public class OneReaderDoorTest {

	@Test
	public void admittedCardOpensTheDoorEveryTimeAndOthersNever() throws Exception {
		String contour = "Контур двери с одним считывателем " + AccessData.RUN;
		// The authoriser is set to hard contour control, yet the assertion below expects the same
		// card to open the door twice in a row.
		TestController controller = TestController.start(new String[] { "ASS" },
				component("DBManager", NPCDBManager.class, true, "ConnectionURL", TestController.DB)
				+ component("CardCode", NPCAuthCardCode.class, false, "ContourName", contour,
						"ContourControlLevel", NPCLang.HARD_CONTOUR_CONTROL_NAME)
				+ component("Door", OneReaderDoor.class, false, "PulseLength", "10")
				+ component("Module", TestDevice.class, false),
				link("CardCode", "OutDBServiceContainer", "DBManager", "DB", DBSerivceContainer.class)
				+ link("Door", "OutAccessPoint", "CardCode", "Door", SimpleContourAccessPoint.class)
				+ link("Door", "OutEffector", "Module", "Lock", Effector.class)
				+ link("Door", "OutSensor", "Module", "DoorClosed", Sensor.class)
				+ link("Door", "OutReader", "Module", "Reader", Reader.class));
		try {
			DBSerivceContainer db = controller.get("DBManager");
			long code = AccessData.RUN + 21;
			Session s = db.openSession();
			// contour returns the Group admitted at this door; it is given to code and code + 2,
			// while code + 1 gets a person with no group.
			Group admitted = AccessData.contour(s, contour, "Дверь " + code, code);
			AccessData.person(s, admitted, code);
			AccessData.person(s, null, code + 1);
			// Both dates lie before now, two days and one day back, so code + 2 is admitted only
			// in a period that has already ended.
			AccessData.person(s, admitted, code + 2, new Date(System.currentTimeMillis() - 2 * AccessData.DAY),
					new Date(System.currentTimeMillis() - AccessData.DAY));
			db.closeSession(s);

			OneReaderDoor door = controller.get("Door");
			TestDevice module = controller.get("Module");
			// The door is reported closed before any card is read.
			module.setSensor("DoorClosed", true);
			// Each admitted read gives Lock=true, Lock=false and reader status 1; each refused
			// read gives only reader status 2, so two admits and two refusals make eight entries.
			door.onReader(OneReaderDoor.READER_LISTENER_LINK_NAME, code);
			door.onReader(OneReaderDoor.READER_LISTENER_LINK_NAME, code);
			door.onReader(OneReaderDoor.READER_LISTENER_LINK_NAME, code + 1);
			door.onReader(OneReaderDoor.READER_LISTENER_LINK_NAME, code + 2);
			assertEquals(asList("Lock=true", "Lock=false", "reader Reader:1", "Lock=true", "Lock=false", "reader Reader:1",
					"reader Reader:2", "reader Reader:2"), module.commands);
		} finally {
			// Stops and destroys the controller even when an assertion fails.
			controller.stop();
		}
	}
}
