/*
 * Starts a controller with only a database manager and the department editor, which reaches it
 * through its OutDBServiceContainer link; no domain is named. The test adds a department through
 * the editor's window with SwingDriver, applies the edits, then reads the row back through a new
 * Hibernate session.
 */
package org.zalranix.npc.components.ass.depteditor;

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
import org.zalranix.npc.core.db.npcdata.Dept;

/**
 * A department added in the editor's window is stored when the edits are applied.
 */
public class DeptEditorTest {

	@Test
	public void addedDepartmentIsStoredWithItsScheduleOnApply() throws Exception {
		TestController controller = TestController.start(new String[0],
				component("DBManager", NPCDBManager.class, true, "ConnectionURL", TestController.DB)
				+ component("Depts", DeptEditor.class, false),
				link("Depts", "OutDBServiceContainer", "DBManager", "DB", DBSerivceContainer.class));
		try {
			// The current time in the name keeps it apart from other runs, so uniqueResult below
			// finds only this department.
			String dept = "Отдел кадров " + System.currentTimeMillis();
			// getComponent(null) yields the editor's window, cast to Container so SwingDriver can
			// find its buttons.
			Container window = (Container) ((DeptEditor) controller.get("Depts")).getComponent(null);
			SwingDriver.click(window, "Добавить");
			SwingDriver.fillAndConfirm("Создание расписания", dept);
			SwingDriver.click(window, "Применить");
			SwingDriver.settle();

			DBSerivceContainer db = controller.get("DBManager");
			Session s = db.openSession();
			Dept stored = (Dept) s.createQuery("from Dept d where d.dept = :dept").setString("dept", dept).uniqueResult();
			// The dialog takes only the name, yet the stored department must carry six intervals.
			assertEquals(6, stored.getIntervals().size());
			db.closeSession(s);
		} finally {
			controller.stop();
		}
	}
}
