/*
 * Wires a turnstile to the authoriser, to a TestDevice acting as its A, B and stop effectors and
 * reader A, and to a ContourFace in both directions: the turnstile sends view data to the face,
 * and the face calls back into the turnstile through its handler link. After a card is read, the
 * test waits on the face's Swing fields for the person's name and for the connection status. It
 * then presses the face's exit button and checks the exact effector commands that reach the
 * device.
 */
package org.zalranix.npc.components.ass.contourface;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.zalranix.npc.components.ass.TestController.component;
import static org.zalranix.npc.components.ass.TestController.link;

import org.hibernate.Session;
import org.junit.Test;
import org.zalranix.npc.components.ass.AccessData;
import org.zalranix.npc.components.ass.SwingDriver;
import org.zalranix.npc.components.ass.TestController;
import org.zalranix.npc.components.ass.TestDevice;
import org.zalranix.npc.components.ass.turnstile.Turnstile;
import org.zalranix.npc.components.auth.cardcode.NPCAuthCardCode;
import org.zalranix.npc.components.auth.cardcode.NPCLang;
import org.zalranix.npc.components.dbmanager.NPCDBManager;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.NPCFacesViewDataHandler;
import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.components.interfaces.SimpleContourAccessPoint;
import org.zalranix.npc.core.ass.ContourFaceGUI;
import org.zalranix.npc.interfaces.ass.ContourAccessPointHandler;

/**
 * The operator's face of a turnstile: it asks the turnstile for its status, shows the person let
 * in and releases a side from its button.
 */
public class ContourFaceTest {

	@Test
	public void faceShowsThePassageAndReleasesTheTurnstile() throws Exception {
		String contour = "Контур проходной " + AccessData.RUN;
		String ap = "Проходная " + AccessData.RUN;
		TestController controller = TestController.start(new String[] { "ASS" },
				component("DBManager", NPCDBManager.class, true, "ConnectionURL", TestController.DB)
				+ component("CardCode", NPCAuthCardCode.class, false, "ContourName", contour,
						"ContourControlLevel", NPCLang.NO_CONTOUR_CONTROL_NAME)
				+ component("Turnstile", Turnstile.class, false, "AccessPointName", ap)
				+ component("Module", TestDevice.class, false)
				+ component("Face", ContourFace.class, false),
				link("CardCode", "OutDBServiceContainer", "DBManager", "DB", DBSerivceContainer.class)
				+ link("Turnstile", "OutAccessPoint", "CardCode", "Turnstile", SimpleContourAccessPoint.class)
				+ link("Turnstile", "OutEffectorA", "Module", "A", Effector.class)
				+ link("Turnstile", "OutEffectorB", "Module", "B", Effector.class)
				+ link("Turnstile", "OutEffectorStop", "Module", "Stop", Effector.class)
				+ link("Turnstile", "OutReaderA", "Module", "ReaderA", Reader.class)
				+ link("Turnstile", "OutFacesViewDataHandler", "Face", "Turnstile", NPCFacesViewDataHandler.class)
				+ link("Face", "OutContourAccessPointHandler", "Turnstile", "Face", ContourAccessPointHandler.class));
		try {
			DBSerivceContainer db = controller.get("DBManager");
			long code = AccessData.RUN + 71;
			Session s = db.openSession();
			AccessData.person(s, AccessData.contour(s, contour, ap, code), code);
			db.closeSession(s);

			Turnstile turnstile = controller.get("Turnstile");
			TestDevice module = controller.get("Module");
			ContourFaceGUI gui = ((ContourFace) controller.get("Face")).getGUI();
			// The reader link is named here as a literal string; the admitted card must switch
			// effector A on, and the face must then show the stored person.
			turnstile.onReader("ReaderListenerLinkA", code);
			// The expected text is the surname followed by the card code, the form in which the
			// person was stored for this code.
			SwingDriver.awaitText(gui.textFieldName, "Иванов" + code);
			// Only membership is checked here, as the list is cleared before the exact check
			// below.
			assertTrue(module.commands.contains("A=true"));
			// the face asks for the turnstile's status after its first check period
			SwingDriver.awaitText(gui.textAreaConnectionStatus, "Связь установлена");

			// SENSOR_A true is fed before the button press; the list is cleared after it so the
			// final assertion sees only what the click causes.
			turnstile.onSensor("SENSOR_A", true);
			module.commands.clear();
			// Pressing "Выход" must give, in this order, stop off, A and B off, a stop pulse and
			// then a B pulse: seven commands in all.
			SwingDriver.click(gui, "Выход");
			// Lets the Swing events of the click run before the device's list is compared.
			SwingDriver.settle();
			assertEquals(asList("Stop=false", "A=false", "B=false", "Stop=true", "Stop=false", "B=true", "B=false"), module.commands);
		} finally {
			// Stops and destroys the controller even when an assertion or a wait fails.
			controller.stop();
		}
	}
}
