/*
 * Starts a controller in which a barrier talks to the card-code authoriser and to one TestDevice
 * that plays its drive, its up and down sensors and reader A, then stores a person admitted at the
 * barrier's access point. The test drives the barrier directly through onReader and onSensor, sets
 * the sensor states the barrier reads back through TestDevice.setSensor, and checks the drive and
 * reader commands the device records, in order.
 */
package org.zalranix.npc.components.ass.barrier;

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

/**
 * A barrier raised by a card and lowered once the car has left the photocell.
 */
public class BarrierTest {

	@Test
	public void cardRaisesTheBarrierWhichFallsAfterTheCarHasPassed() throws Exception {
		String contour = "Контур стоянки " + AccessData.RUN;
		String ap = "Шлагбаум " + AccessData.RUN;
		// ap is both the barrier's AccessPointName and the point name passed to AccessData.contour
		// below, so the component and the stored rows name the same point.
		TestController controller = TestController.start(new String[] { "ASS" },
				component("DBManager", NPCDBManager.class, true, "ConnectionURL", TestController.DB)
				+ component("CardCode", NPCAuthCardCode.class, false, "ContourName", contour,
						"ContourControlLevel", NPCLang.NO_CONTOUR_CONTROL_NAME)
				+ component("Barrier", Barrier.class, false, "AccessPointName", ap, "MaxWaitAfterPassTime", "100")
				+ component("Module", TestDevice.class, false),
				link("CardCode", "OutDBServiceContainer", "DBManager", "DB", DBSerivceContainer.class)
				+ link("Barrier", "OutAccessPoint", "CardCode", "Barrier", SimpleContourAccessPoint.class)
				+ link("Barrier", "OutEffector", "Module", "Drive", Effector.class)
				+ link("Barrier", "OutSensorUp", "Module", "Up", Sensor.class)
				+ link("Barrier", "OutSensorDown", "Module", "Down", Sensor.class)
				+ link("Barrier", "OutReaderA", "Module", "ReaderA", Reader.class));
		try {
			DBSerivceContainer db = controller.get("DBManager");
			long code = AccessData.RUN + 41;
			Session s = db.openSession();
			AccessData.person(s, AccessData.contour(s, contour, ap, code), code);
			db.closeSession(s);

			Barrier barrier = controller.get("Barrier");
			TestDevice module = controller.get("Module");
			// With Down true the barrier is read as lowered, so the admitted card gives a drive
			// pulse, true then false, followed by reader status 1.
			module.setSensor("Down", true);
			barrier.onReader(Barrier.READER_LISTENER_LINK_NAMEA, code);
			assertEquals(asList("Drive=true", "Drive=false", "reader ReaderA:1"), module.commands);

			// raised: a card now finds it open and does nothing
			module.setSensor("Down", false);
			// Up true and Down false read as raised; the card read next adds no command, which the
			// second assertion confirms by holding only two further Drive entries.
			module.setSensor("Up", true);
			barrier.onReader(Barrier.READER_LISTENER_LINK_NAMEA, code);
			// the car crosses the photocell and leaves it
			barrier.onSensor("SENSOR_FOTOELEMENT", false);
			// The photocell going false and then back to true is the car crossing it and leaving,
			// after which the barrier pulses the drive again.
			barrier.onSensor("SENSOR_FOTOELEMENT", true);
			// Polls at most 50 times 100 ms and stops as soon as five commands are recorded, since
			// the second pulse may arrive after onSensor has returned.
			for (int i = 0; i < 50 && module.commands.size() < 5; i++) Thread.sleep(100);
			assertEquals(asList("Drive=true", "Drive=false", "reader ReaderA:1", "Drive=true", "Drive=false"), module.commands);
		} finally {
			// Runs whether or not the assertions pass, so the controller's components are always
			// stopped and destroyed.
			controller.stop();
		}
	}
}
