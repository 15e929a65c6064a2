/*
 * Starts a controller with the database manager and a WorkTimeCalendar whose holiday colour is
 * opaque red, then drives its GUI directly. The test counts the year 2031 and marks 1 January a
 * holiday through the day-type box. It then checks the day button's colour and a counted weekend,
 * commits the model, and reads the stored day types back from the database.
 */
package org.zalranix.npc.components.ass.worktimecalendar;

import static org.junit.Assert.assertEquals;
import static org.zalranix.npc.components.ass.TestController.component;
import static org.zalranix.npc.components.ass.TestController.link;

import java.awt.Color;
import java.awt.Component;
import java.util.GregorianCalendar;

import javax.swing.JButton;

import org.hibernate.Session;
import org.junit.Test;
import org.zalranix.npc.components.ass.TestController;
import org.zalranix.npc.components.dbmanager.NPCDBManager;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.db.npcdata.DayType;
import org.zalranix.npc.core.db.npcdata.DayTypeOfYear;

/**
 * The work-time calendar of a controller: a year is counted into work days and weekends, a day
 * chosen in the calendar is made a holiday and drawn in the holiday colour, and saving stores it.
 */
public class WorkTimeCalendarTest {

	@Test
	public void countedYearAndChosenHolidayAreShownAndSaved() throws Exception {
		TestController controller = TestController.start(new String[0],
				component("DBManager", NPCDBManager.class, true, "ConnectionURL", TestController.DB)
				+ component("Calendar", WorkTimeCalendar.class, false, "HolidayColor", String.valueOf(0xFFFF0000)),
				link("Calendar", "OutDBServiceContainer", "DBManager", "DB", DBSerivceContainer.class));
		try {
			WorkTimeCalendar calendar = controller.get("Calendar");
			WorkTimeCalendarGUI gui = calendar.gui;
			gui.dayChooser.setYear(2031);
			gui.dayChooser.setMonth(0);
			// The year is counted before the holiday is chosen, and the saved type of 1 January
			// must still be HOLIDAY.
			gui.getModel().countYear(2031);
			gui.dayChooser.setDay(1);
			gui.dayTypeBox.setSelectedItem(DayType.HOLIDAY);
			assertEquals(new Color(0xFFFF0000), dayButton(gui.dayChooser, "1").getForeground());
			// The arguments read as day, zero-based month and year: 4 January 2031, a Saturday,
			// counted as WEEKEND1.
			assertEquals(DayType.WEEKEND1, gui.getModel().getTypeOfDay(4, 0, 2031));
			gui.getModel().commitDataModel();

			DBSerivceContainer db = controller.get("DBManager");
			Session s = db.openSession();
			assertEquals(DayType.HOLIDAY, ((DayTypeOfYear) s.get(DayTypeOfYear.class, new GregorianCalendar(2031, 0, 1).getTime())).getDayType());
			// 31 December 2031 is a Wednesday. Finding it stored as WORKDAY shows the commit saved
			// the counted year, not only the edited day.
			assertEquals(DayType.WORKDAY, ((DayTypeOfYear) s.get(DayTypeOfYear.class, new GregorianCalendar(2031, 11, 31).getTime())).getDayType());
			db.closeSession(s);
		} finally {
			controller.stop();
		}
	}

	/**
	 * Only a visible button whose text is the day number matches. It returns null when none does,
	 * and the colour assertion then throws.
	 */
	private static JButton dayButton(NPCDayChooser chooser, String day) {
		for (Component c : chooser.getDayPanel().getComponents())
			if (c instanceof JButton && c.isVisible() && day.equals(((JButton) c).getText())) return (JButton) c;
		return null;
	}
}
