/*
 * Starts a controller with only a database manager and the post editor linked to it. The test adds
 * a post through the editor's window, applies the edits and counts rows with that post name
 * through a new Hibernate session.
 */
package org.zalranix.npc.components.ass.poseditor;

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
 * A post added in the editor's window is stored when the edits are applied.
 */
public class PosEditorTest {

	@Test
	public void addedPostIsStoredOnApply() throws Exception {
		TestController controller = TestController.start(new String[0],
				component("DBManager", NPCDBManager.class, true, "ConnectionURL", TestController.DB)
				+ component("Posts", PosEditor.class, false),
				link("Posts", "OutDBServiceContainer", "DBManager", "DB", DBSerivceContainer.class));
		try {
			// The current time in the name keeps this post apart from rows of other runs.
			String post = "Инженер " + System.currentTimeMillis();
			// getComponent(null) yields the editor's window, cast to Container so SwingDriver can
			// find its buttons.
			Container window = (Container) ((PosEditor) controller.get("Posts")).getComponent(null);
			SwingDriver.click(window, "Добавить");
			// the dialog's title in the code is lost text (U+FFFD)
			SwingDriver.fillAndConfirm("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", post);
			SwingDriver.click(window, "Применить");
			SwingDriver.settle();

			DBSerivceContainer db = controller.get("DBManager");
			Session s = db.openSession();
			// Exactly one row must carry the name typed into the dialog, so the post is stored
			// once.
			assertEquals(1, s.createQuery("from Pos p where p.pos = :pos").setString("pos", post).list().size());
			db.closeSession(s);
		} finally {
			controller.stop();
		}
	}
}
