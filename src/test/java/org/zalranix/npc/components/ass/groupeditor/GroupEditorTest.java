/*
 * Starts a controller with only a database manager and the group editor linked to it. The test
 * adds a group with a name and a description through the editor's window, applies the edits and
 * counts matching rows through a new Hibernate session.
 */
package org.zalranix.npc.components.ass.groupeditor;

import static org.junit.Assert.assertEquals;
import static org.zalranix.npc.components.ass.TestController.component;
import static org.zalranix.npc.components.ass.TestController.link;

import java.awt.Container;

import org.hibernate.Session;
import org.junit.Test;
import org.zalranix.npc.components.ass.SwingDriver;
import org.zalranix.npc.components.ass.TestController;
import org.zalranix.npc.components.dbmanager.NPCDBManager;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;

/**
 * A group added in the editor's window is stored when the edits are applied.
 */
public class GroupEditorTest {

	@Test
	public void addedGroupIsStoredOnApply() throws Exception {
		TestController controller = TestController.start(new String[0],
				component("DBManager", NPCDBManager.class, true, "ConnectionURL", TestController.DB)
				+ component("Groups", GroupEditor.class, false),
				link("Groups", "OutDBServiceContainer", "DBManager", "DB", DBSerivceContainer.class));
		try {
			// The current time in the name keeps this group apart from rows of other runs.
			String group = "Охрана " + System.currentTimeMillis();
			Container window = (Container) ((GroupEditor) controller.get("Groups")).getComponent(null);
			SwingDriver.click(window, "Добавить");
			// The dialog gets the name and then the description, the two values the query below
			// matches.
			SwingDriver.fillAndConfirm("Создание новой группы", group, "Дежурная смена");
			SwingDriver.click(window, "Применить");
			SwingDriver.settle();

			DBSerivceContainer db = controller.get("DBManager");
			Session s = db.openSession();
			// Exactly one row must match both the name and the description, so the group is stored
			// once and with both fields.
			assertEquals(1, s.createQuery("from Group g where g.name = :name and g.description = :desc").setString("name", group).setString("desc", "Дежурная смена").list().size());
			db.closeSession(s);
		} finally {
			controller.stop();
		}
	}
}
