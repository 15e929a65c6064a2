/*
 * Starts a controller with a database manager, a card-code authoriser, an abstract access point
 * and a TestDevice standing as the logic the point drives. It then stores a person admitted to the
 * point's contour and feeds two card codes to the point's reader listener. The point reaches the
 * authoriser through its OutAccessPoint link and the device through OutUniversal and OutReader, so
 * every command it sends lands in the device's command list, which the last assertion checks in
 * order.
 */
package org.zalranix.npc.components.ass.abstractaccesspoint;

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
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.components.interfaces.SimpleContourAccessPoint;

/**
 * The abstract access point opens by sending true to the logic linked to it.
 */
public class AbstractAccessPointTest {

	@Test
	public void admittedCardSendsTrueToTheLinkedLogic() throws Exception {
		// The same contour string is handed to the authoriser as ContourName and to
		// AccessData.contour below, so the stored rows and the component name one contour.
		String contour = "Контур точки доступа " + AccessData.RUN;
		TestController controller = TestController.start(new String[] { "ASS" },
				component("DBManager", NPCDBManager.class, true, "ConnectionURL", TestController.DB)
				+ component("CardCode", NPCAuthCardCode.class, false, "ContourName", contour,
						"ContourControlLevel", NPCLang.NO_CONTOUR_CONTROL_NAME)
				+ component("Point", AbstractAccessPoint.class, false)
				+ component("Logic", TestDevice.class, false),
				link("CardCode", "OutDBServiceContainer", "DBManager", "DB", DBSerivceContainer.class)
				+ link("Point", "OutAccessPoint", "CardCode", "Point", SimpleContourAccessPoint.class)
				+ link("Point", "OutUniversal", "Logic", "Open", NPCUniversalLogicalInterface.class)
				+ link("Point", "OutReader", "Logic", "Reader", Reader.class));
		try {
			DBSerivceContainer db = controller.get("DBManager");
			// Only this code gets a person in this test; code + 1, read second, has none stored
			// here.
			long code = AccessData.RUN + 31;
			Session s = db.openSession();
			AccessData.person(s, AccessData.contour(s, contour, "Точка " + code, code), code);
			db.closeSession(s);

			AbstractAccessPoint point = controller.get("Point");
			TestDevice logic = controller.get("Logic");
			point.onReader(AbstractAccessPoint.READER_LISTENER_LINK_NAME, code);
			point.onReader(AbstractAccessPoint.READER_LISTENER_LINK_NAME, code + 1);
			// The admitted card gives the universal true on Open and reader status 1; the second
			// card gives only reader status 2, so no second universal command appears.
			assertEquals(asList("universal Open=true", "reader Reader:1", "reader Reader:2"), logic.commands);
		} finally {
			// stop() stops and then destroys the instance, so the components are released even
			// when an assertion fails.
			controller.stop();
		}
	}
}
