/*
 * Stores a department with a workday schedule, one employee, a holiday and his passes through a
 * standalone NPCDBManager, then starts a controller whose ReportGenerator reads them. The test
 * selects the department, the date range and the shortfall calculator on the generator's model,
 * builds the report and exports it with the CSV, HTML and XLS writers. The data must be stored
 * before the controller starts, because the generator reads the departments as it starts. The
 * expected texts pin one shortfall value traced from the schedule and the passes.
 */
package org.zalranix.npc.components.ass.reportgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.zalranix.npc.components.ass.TestController.component;
import static org.zalranix.npc.components.ass.TestController.link;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.hibernate.Session;
import org.junit.Test;
import org.zalranix.npc.components.ass.TestController;
import org.zalranix.npc.components.ass.reportgenerator.export.CSVWriter;
import org.zalranix.npc.components.ass.reportgenerator.export.HTMLWriter;
import org.zalranix.npc.components.ass.reportgenerator.export.XLSWriter;
import org.zalranix.npc.components.ass.reportgenerator.model.ReportDataModel;
import org.zalranix.npc.components.ass.reportgenerator.model.TwoWayReportDataModel;
import org.zalranix.npc.components.ass.reportgenerator.worktime.WorkTimeCalculator;
import org.zalranix.npc.components.dbmanager.NPCDBManager;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.ass.db.logging.CardLog;
import org.zalranix.npc.core.ass.domain.ASSDomain;
import org.zalranix.npc.core.db.logging.BasicLog;
import org.zalranix.npc.core.db.npcdata.DayType;
import org.zalranix.npc.core.db.npcdata.DayTypeOfYear;
import org.zalranix.npc.core.db.npcdata.Dept;
import org.zalranix.npc.core.db.npcdata.Interval;
import org.zalranix.npc.core.db.npcdata.Job;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.domain.DomainStorage;

/**
 * The report generator of a controller reads a department's schedule, the work-time calendar and
 * the passes of its people, and exports the shortfall report as CSV, HTML and XLS.
 */
public class ReportGeneratorTest {

	/**
	 * GregorianCalendar counts months from 0, so at(0, 30, ...) is 30 January 2009 and at(1, 2,
	 * ...) is 2 February 2009.
	 */
	private static Date at(int month, int day, int hour, int minute) {
		return new GregorianCalendar(2009, month, day, hour, minute).getTime();
	}

	/**
	 * Each pass saves a BasicLog in domain ASS first, which the CardLog then points to; in true
	 * marks an entry and false an exit, and every pass is stored as authorized.
	 */
	private static void pass(Session s, Person person, Date time, boolean in) {
		BasicLog log = new BasicLog();
		log.setLogDate(time);
		log.setDomainName("ASS");
		s.save(log);
		CardLog pass = new CardLog();
		pass.setLog(log);
		pass.setPersonID(person.getId());
		pass.setAuthorized(true);
		pass.setInout(in);
		s.save(pass);
	}

	@SuppressWarnings("deprecation")
	@Test
	public void shortfallOfTwoWayPassesIsExportedByMonth() throws Exception {
		// the generator reads the departments as it starts, so they are stored first
		DomainStorage.getInstance().register(ASSDomain.getInstance());
		// A manager set up by hand writes the data; it is destroyed before the controller creates
		// its own manager on the same URL.
		NPCDBManager db = new NPCDBManager();
		db.setProperty("ConnectionURL", TestController.DB);
		db.init();
		// The current time in the name keeps this department apart from those of other runs, which
		// matters when it is picked by name below.
		String deptName = "Бухгалтерия " + System.currentTimeMillis();
		Session s = db.openSession();
		Dept dept = new Dept();
		dept.setDept(deptName);
		// Only a WORKDAY interval is given: work 9:00 to 18:00 with lunch 13:00 to 14:00; the date
		// part of these times is 1 January and plays no role in the trace below.
		Interval workday = new Interval();
		workday.setDept(dept);
		workday.setDayType(DayType.WORKDAY);
		workday.setWorkBegin(at(0, 1, 9, 0));
		workday.setWorkEnd(at(0, 1, 18, 0));
		workday.setLunchBegin(at(0, 1, 13, 0));
		workday.setLunchEnd(at(0, 1, 14, 0));
		dept.getIntervals().put(DayType.WORKDAY, workday);
		s.save(dept);
		Person person = new Person();
		person.setPersonf("Петров");
		person.setPersoni("Петр");
		s.save(person);
		// The Job ties the person to the department, so he is listed when the department is
		// selected.
		Job job = new Job();
		job.setPerson(person);
		job.setDept(dept);
		s.save(job);
		// Friday 30 January is a holiday in the calendar, so nothing is owed on it
		DayTypeOfYear holiday = new DayTypeOfYear();
		holiday.setDay(at(0, 30, 0, 0));
		holiday.setDayType(DayType.HOLIDAY);
		s.merge(holiday);
		// These passes fall on the holiday, so the report shows 00:00 for 30 January despite the
		// two hours spent inside.
		pass(s, person, at(0, 30, 10, 0), true);
		pass(s, person, at(0, 30, 12, 0), false);
		// Monday 2 February: 8:55 and 9:00 in (the first entry counts), out for lunch 13:00-14:00, out at 17:00
		pass(s, person, at(1, 2, 8, 55), true);
		pass(s, person, at(1, 2, 9, 0), true);
		pass(s, person, at(1, 2, 13, 0), false);
		pass(s, person, at(1, 2, 14, 0), true);
		pass(s, person, at(1, 2, 17, 0), false);
		db.closeSession(s);
		db.destroy();

		// With SmartPassEngine set to true the model must be a TwoWayReportDataModel, which the
		// first assertion checks.
		TestController controller = TestController.start(new String[] { "ASS" },
				component("DBManager", NPCDBManager.class, true, "ConnectionURL", TestController.DB)
				+ component("Reports", ReportGenerator.class, false, "SmartPassEngine", "true"),
				link("Reports", "OutDBServiceContainer", "DBManager", "DB", DBSerivceContainer.class));
		try {
			ReportGenerator generator = controller.get("Reports");
			ReportDataModel model = generator.model;
			assertEquals(TwoWayReportDataModel.class, model.getClass());
			// Picks the stored department by its unique name from those the generator read at
			// start.
			for (Dept d : model.getDepts())
				if (deptName.equals(d.getDept())) model.setSelectedDept(d);
			model.setDateFrom(at(0, 30, 0, 0));
			// dateTo is midnight of 2 February, yet the report still lists that day with its
			// shortfall.
			model.setDateTo(at(1, 2, 0, 0));
			for (WorkTimeCalculator calculator : model.getWorkTimeCalculators())
				if (calculator.getDesc().equals("Недоработанное время")) model.setSelectedWorkTimeCalculator(calculator);
			// Builds the report for every person the model lists for the selected department.
			model.construct(model.getPersons());

			StringWriter out = new StringWriter();
			new CSVWriter(out).write(model.getReport(), model.getSelectedIntervalCalculator());
			// On 2 February the hour missed by leaving at 17:00, less the five minutes from the
			// 8:55 entry, gives 00:55; 30 January is a holiday and the 31st and 1st have no
			// passes, so they show 00:00.
			assertEquals("Отчет - Недоработанное время с 30.01.2009 по 02.02.2009\n"
					+ "\nПетров Петр\n"
					+ "январь 2009\n30;31;Итого\n00:00;00:00;00:00\n"
					+ "февраль 2009\n1;2;Итого\n00:00;00:55;00:55\n", out.toString());

			out = new StringWriter();
			new HTMLWriter(out).write(model.getReport(), model.getSelectedIntervalCalculator());
			assertTrue(out.toString().contains("<h3>февраль 2009</h3>"));
			assertTrue(out.toString().contains("<b>Итого</b>"));
			// The XLS is parsed back with POI so single cells can be checked.
			ByteArrayOutputStream xls = new ByteArrayOutputStream();
			new XLSWriter(xls).write(model.getReport(), model.getSelectedIntervalCalculator());
			HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(xls.toByteArray())).getSheetAt(0);
			// Row 6, column 0 holds the February heading, and row 8, column 2 the shortfall of 2
			// February, written with a space on each side.
			assertEquals("февраль 2009", sheet.getRow(6).getCell((short) 0).getRichStringCellValue().getString());
			assertEquals(" 00:55 ", sheet.getRow(8).getCell((short) 2).getRichStringCellValue().getString());
		} finally {
			// Stops and destroys the controller even when an export check fails.
			controller.stop();
		}
	}
}
