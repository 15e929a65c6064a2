/*
 * Starts a controller with the database manager, the card-code component under hard contour
 * control and a TwoReaderDoor. The door's lock, door sensor and two readers are all linked to one
 * recording TestDevice. An entry is then played through the door's reader and sensor callbacks.
 * The test checks the lock pulse, the passage that follows once the door has opened and closed,
 * and that a second swipe on the entry side is refused while a swipe on the other side is granted.
 */
package org.zalranix.npc.components.ass.tworeaderdoor;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.zalranix.npc.components.ass.TestController.component;
import static org.zalranix.npc.components.ass.TestController.link;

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
import org.zalranix.npc.core.db.npcdata.Person;

/**
 * A door with a reader on each side, its lock and door sensor on an I/O module, checked by the
 * card-code component under hard contour control.
 */
public class TwoReaderDoorTest {

	@Test
	public void entryOpensTheLockAndIsLoggedOnceTheDoorHasClosed() throws Exception {
		String contour = "Контур двери " + AccessData.RUN;
		String ap = "Дверь " + AccessData.RUN;
		// PulseLength is 10. The first expected command list shows the whole lock pulse, true then
		// false, before the reader command.
		TestController controller = TestController.start(new String[] { "ASS" },
				component("DBManager", NPCDBManager.class, true, "ConnectionURL", TestController.DB)
				+ component("CardCode", NPCAuthCardCode.class, false, "ContourName", contour,
						"ContourControlLevel", NPCLang.HARD_CONTOUR_CONTROL_NAME)
				+ component("Door", TwoReaderDoor.class, false, "AccessPointName", ap, "PulseLength", "10")
				+ component("Module", TestDevice.class, false),
				link("CardCode", "OutDBServiceContainer", "DBManager", "DB", DBSerivceContainer.class)
				+ link("Door", "OutAccessPoint", "CardCode", "Door", SimpleContourAccessPoint.class)
				+ link("Door", "OutEffector", "Module", "Lock", Effector.class)
				+ link("Door", "OutSensor", "Module", "DoorClosed", Sensor.class)
				+ link("Door", "OutReaderA", "Module", "ReaderA", Reader.class)
				+ link("Door", "OutReaderB", "Module", "ReaderB", Reader.class));
		try {
			DBSerivceContainer db = controller.get("DBManager");
			long code = AccessData.RUN + 11;
			Session s = db.openSession();
			// RUN + 11 equals code here, and the later passage must lead to contour RUN + 12.
			Person person = AccessData.person(s, AccessData.contour(s, contour, ap, AccessData.RUN + 11), code);
			db.closeSession(s);

			TwoReaderDoor door = controller.get("Door");
			TestDevice module = controller.get("Module");
			// The module reports the door closed before the swipe, matching the state the door is
			// in when its lock is released.
			module.setSensor("DoorClosed", true);
			door.onReader(TwoReaderDoor.READER_LISTENER_LINK_NAMEA, code);
			assertEquals(asList("Lock=true", "Lock=false", "reader ReaderA:1"), module.commands);

			// the door sensor reports the door opened and closed again
			module.setSensor("DoorClosed", false);
			// The module's reading is changed before each onSensor call, so anything the door
			// reads back from the module agrees with the event it is handed.
			door.onSensor("DoorSensor", false);
			module.setSensor("DoorClosed", true);
			door.onSensor("DoorSensor", true);
			assertEquals(Long.valueOf(AccessData.RUN + 12), AccessData.awaitPassage(db, person.getId(), code).getToContourId());

			module.commands.clear();
			door.onReader(TwoReaderDoor.READER_LISTENER_LINK_NAMEA, code);
			assertEquals(asList("reader ReaderA:2"), module.commands);
			// The list was not cleared after the refused swipe, so ReaderA:2 stays ahead of side
			// B's lock pulse and reader command. Leaving on side B is allowed while entering again
			// on side A is not.
			door.onReader(TwoReaderDoor.READER_LISTENER_LINK_NAMEB, code);
			assertEquals(asList("reader ReaderA:2", "Lock=true", "Lock=false", "reader ReaderB:1"), module.commands);
		} finally {
			controller.stop();
		}
	}
}
