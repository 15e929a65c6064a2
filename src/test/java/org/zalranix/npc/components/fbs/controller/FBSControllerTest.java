/*
 * Runs an FBS controller with one door sensor and a siren in a test controller, backed by
 * NPCDBManager. The device manager and the simple logger are wired to the FBS controller, and the
 * manager is also wired back to it. The test picks the sensor by its colour on the plan, guards it
 * through the device manager, opens the door and unguards it. After each step it reads the
 * sensor's stored state from the database. At the end it compares the messages in the logger's
 * table with the expected sequence. state runs a query in its own session; find walks a Swing tree
 * for the first table.
 */
package org.zalranix.npc.components.fbs.controller;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.zalranix.npc.components.ass.TestController.component;
import static org.zalranix.npc.components.ass.TestController.link;

import java.awt.Color;
import java.awt.Container;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;

import org.hibernate.Session;
import org.junit.Test;
import org.zalranix.npc.components.ass.AccessData;
import org.zalranix.npc.components.ass.TestController;
import org.zalranix.npc.components.ass.TestDevice;
import org.zalranix.npc.components.dbmanager.NPCDBManager;
import org.zalranix.npc.components.fbs.devicemanager.FBSDeviceManagerImpl;
import org.zalranix.npc.components.fbs.logger.FBSSimpleLogger;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.NPCSimpleLoggerHandler;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.fbs.FBSStatus;
import org.zalranix.npc.core.fbs.db.FBSSensor;
import org.zalranix.npc.core.fbs.interfaces.FBSController;
import org.zalranix.npc.core.fbs.interfaces.FBSDeviceManager;
import org.zalranix.npc.core.utils.fbs.FBSProperties;
import org.zalranix.npc.core.utils.fbs.FBSSensorNormalState;
import org.zalranix.npc.core.utils.fbs.FBSSensorProperties;
import org.zalranix.npc.core.utils.fbs.FBSType;

/**
 * A security zone of one door sensor: chosen on the plan, guarded from the device manager, alarmed
 * by the sensor and unguarded again, each step stored and shown in the FBS logger.
 */
public class FBSControllerTest {

	/**
	 * Full component name of the door; sensors in the database and log messages are looked up and
	 * matched by it.
	 */
	private static final String DOOR = "npc.components:npc1.Door1";
	/**
	 * Colour of the door's region on the plan; its RGB value passed to validateColor selects this
	 * sensor.
	 */
	private static final Color REGION = new Color(0x10, 0x20, 0x30);

	@Test
	public void sensorIsGuardedAlarmedAndUnguarded() throws Exception {
		// A fixed offset from AccessData.RUN gives this FBS its own id in the shared database.
		long fbsId = AccessData.RUN + 81;
		FBSProperties properties = new FBSProperties();
		// The door's normal state is true and the siren's normal state is false, so a false door
		// value is what raises the alarm.
		properties.getSensorProperties().add(new FBSSensorProperties(DOOR, FBSType.DOOR, null, FBSSensorNormalState.NORMAL_TRUE,
				"npc.components:npc1.Siren", FBSSensorNormalState.NORMAL_FALSE, "plan", REGION));
		// The properties are handed over as a resource named "fbs.properties", the name the FBS
		// component's FBSProperties attribute refers to.
		TestController controller = TestController.start(new String[] { "FBS" },
				component("DBManager", NPCDBManager.class, true, "ConnectionURL", TestController.DB)
				+ component("FBS", FBSControllerImpl.class, false, "FBSId", String.valueOf(fbsId),
						"FBSProperties", "fbs.properties")
				+ component("Door1", TestDevice.class, false)
				+ component("Siren", TestDevice.class, false)
				+ component("Manager", FBSDeviceManagerImpl.class, false)
				+ component("Logger", FBSSimpleLogger.class, false),
				link("FBS", "OutDBServiceContainer", "DBManager", "DB", DBSerivceContainer.class)
				+ link("FBS", "OutComponent", "Door1", "Door", NPCUniversalLogicalInterface.class)
				+ link("FBS", "OutEffector", "Siren", "Siren", Effector.class)
				+ link("FBS", "OutDeviceManager", "Manager", "FBS", FBSDeviceManager.class)
				+ link("FBS", "OutLoggerHandler", "Logger", "FBS", NPCSimpleLoggerHandler.class)
				+ link("Manager", "OutFBSController", "FBS", "Manager", FBSController.class),
				Collections.<String, Serializable>singletonMap("fbs.properties", properties));
		try {
			FBSControllerImpl fbs = controller.get("FBS");
			FBSDeviceManagerImpl manager = controller.get("Manager");
			TestDevice door = controller.get("Door1");
			// The door starts at true, its normal state, so guarding it must not trigger an alarm
			// at once.
			door.value = true;
			DBSerivceContainer db = controller.get("DBManager");
			assertEquals(FBSStatus.UNGUARDED, state(db, fbsId));

			// the operator clicks the sensor on the plan and presses "guard"
			fbs.validateColor("plan", REGION.getRGB(), null);
			manager.onSensor("InSensorGuard", true);
			assertEquals(FBSStatus.GUARDED, state(db, fbsId));

			NPCUniversalObject opened = new NPCUniversalObject();
			opened.setBooleanValue(false);
			// false differs from the door's normal true, which moves the guarded sensor to
			// ALARMED.
			fbs.setValue(DOOR, "Door", opened);
			assertEquals(FBSStatus.ALARMED, state(db, fbsId));

			manager.onSensor("InSensorUnguard", true);
			assertEquals(FBSStatus.UNGUARDED, state(db, fbsId));

			JTable log = find((Container) ((FBSSimpleLogger) controller.get("Logger")).getComponent(null));
			List<Object> messages = new ArrayList<Object>();
			// Rows are read from the last up to the first, taking column 3, the message. The
			// expected list runs from an initial unguard through guard and alarm to the final
			// unguard, so the table must show its newest row first.
			for (int row = log.getRowCount() - 1; row >= 0; row--) messages.add(log.getModel().getValueAt(row, 3));
			assertEquals(asList("Датчик " + DOOR + " снят с охраны.", "Датчик " + DOOR + " установлен на охрану.",
					"Датчик двери " + DOOR + " взломан.", "Датчик " + DOOR + " снят с охраны."), messages);
		} finally {
			// Stopping in finally releases the controller even when an assertion fails.
			controller.stop();
		}
	}

	private static FBSStatus state(DBSerivceContainer db, long fbsId) {
		Session s = db.openSession();
		try {
			// uniqueResult needs exactly one sensor of that name in this FBS; if none is found,
			// getState below throws a NullPointerException.
			FBSSensor sensor = (FBSSensor) s.createQuery("from FBSSensor s where s.name = :name and s.fbs.id = :fbs")
					.setString("name", DOOR).setLong("fbs", fbsId).uniqueResult();
			return sensor.getState().getState();
		} finally {
			db.closeSession(s);
		}
	}

	/**
	 * Searches depth first and returns the first JTable found, or null when there is none. A
	 * JTable is itself a Container, so it is tested first and never searched into.
	 */
	private static JTable find(Container root) {
		for (java.awt.Component c : root.getComponents()) {
			if (c instanceof JTable) return (JTable) c;
			if (c instanceof Container) {
				JTable table = find((Container) c);
				if (table != null) return table;
			}
		}
		return null;
	}
}
