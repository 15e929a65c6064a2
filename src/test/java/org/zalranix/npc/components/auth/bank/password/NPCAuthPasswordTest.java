/*
 * Starts a controller with the database manager and NPCAuthPassword on a bank module. The first
 * test seeds a person with a card and a cell that holds the card plus a client and a guard
 * password. It then authorises by card, by client password and by guard password. The second test
 * compares the size of the manager's session map before and after two checks that find nothing.
 */
package org.zalranix.npc.components.auth.bank.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.zalranix.npc.components.ass.TestController.component;
import static org.zalranix.npc.components.ass.TestController.link;

import org.hibernate.Session;
import org.junit.Test;
import org.zalranix.npc.components.ass.AccessData;
import org.zalranix.npc.components.ass.TestController;
import org.zalranix.npc.components.dbmanager.NPCDBManager;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.db.npcdata.Card;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.old.BankCellAuthData;
import org.zalranix.npc.old.Cell;

/**
 * The vault's password authorisation finds a client's cell by the client's card, by the client's
 * password or by the guard's password of the cell.
 */
public class NPCAuthPasswordTest {

	@Test
	public void cellIsFoundByCardAndByEitherPassword() throws Exception {
		TestController controller = TestController.start(new String[] { "Bank" },
				component("DBManager", NPCDBManager.class, true, "ConnectionURL", TestController.DB)
				+ component("Passwords", NPCAuthPassword.class, false),
				link("Passwords", "OutDBServiceContainer", "DBManager", "DB", DBSerivceContainer.class));
		try {
			long code = AccessData.RUN + 91;
			DBSerivceContainer db = controller.get("DBManager");
			Session s = db.openSession();
			// A null contour gives a person with a card but no group; the card is then fetched by
			// its code to bind the cell to it.
			Person client = AccessData.person(s, null, code);
			Cell cell = new Cell();
			cell.setPhysicalNum(17);
			cell.setCard((Card) s.createQuery("from Card c where c.code = :code").setLong("code", code).uniqueResult());
			// Both passwords end in the run's code, so each run's values differ from rows left by
			// earlier runs.
			cell.setC_pass("клиент" + code);
			cell.setG_pass("охрана" + code);
			s.save(cell);
			db.closeSession(s);

			NPCAuthPassword auth = controller.get("Passwords");
			BankCellAuthData byCard = auth.authorizeByBankCell("Passwords", code);
			assertEquals(client.getId(), byCard.getPerson().getId());
			// The card result carries the person and the cells; the first cell must be the one
			// with physical number 17.
			assertEquals(Integer.valueOf(17), byCard.getCells().iterator().next().getPhysicalNum());
			assertEquals(client.getId(), auth.authorizeByClientPassword("Passwords", "клиент" + code).getPerson().getId());
			assertEquals(client.getId(), auth.authorizeByGuardPassword("Passwords", "охрана" + code).getPerson().getId());
			// The guard password offered as a client password yields null, so each password is
			// matched only against its own field.
			assertNull(auth.authorizeByClientPassword("Passwords", "охрана" + code));
		} finally {
			controller.stop();
		}
	}

	/** Each check hands its database session back to the database manager. */
	@Test
	public void checksLeaveNoSessionOpen() throws Exception {
		TestController controller = TestController.start(new String[] { "Bank" },
				component("DBManager", NPCDBManager.class, true, "ConnectionURL", TestController.DB)
				+ component("Passwords", NPCAuthPassword.class, false),
				link("Passwords", "OutDBServiceContainer", "DBManager", "DB", DBSerivceContainer.class));
		try {
			NPCDBManager db = controller.get("DBManager");
			// The current size is taken as a baseline rather than assumed to be zero; the checks
			// must leave it unchanged.
			int open = db.getSessionMap().size();
			NPCAuthPassword auth = controller.get("Passwords");
			// RUN + 93 is never seeded, so both checks take the path where no card or password is
			// found.
			auth.authorizeByBankCell("Passwords", AccessData.RUN + 93);
			auth.authorizeByClientPassword("Passwords", "клиент" + (AccessData.RUN + 93));
			assertEquals(open, db.getSessionMap().size());
		} finally {
			controller.stop();
		}
	}
}
