package org.zalranix.npc.components.ass.reportgenerator.worktime;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.zalranix.npc.components.ass.reportgenerator.model.DayReport;

/**
 * A day of 9:00-18:00 with lunch 13:00-14:00, counted by the three calculators.
 */
public class WorkTimeCalculatorTest {

	private static Date at(int hour, int minute) {
		// Month 1 is February, so every time is on Monday 2 February 2009.
		return new GregorianCalendar(2009, 1, 2, hour, minute).getTime();
	}

	private static int count(WorkTimeCalculator calculator, Date... passes) {
		// The arguments are the day's start in milliseconds, work begin, work end, lunch begin and
		// lunch end.
		DayReport day = calculator.createDayReport(at(0, 0).getTime(), at(9, 0), at(18, 0), at(13, 0), at(14, 0));
		// Passes are in/out pairs. An odd count reads past the end of the array.
		for (int i = 0; i < passes.length; i += 2) day.handlePass(passes[i], passes[i + 1]);
		return day.getValue();
	}

	/** 9:00-12:00 and 14:00-18:00 inside: seven hours worked, one short, none over. */
	@Test
	public void shortDay() {
		Date[] passes = { at(9, 0), at(12, 0), at(14, 0), at(18, 0) };
		// 9:00-12:00 is 180 minutes and 14:00-18:00 is 240, so 420 are worked. Against the 480
		// owed, 60 are short.
		assertEquals(420, count(new WorkOutTimeCalculator(), passes));
		assertEquals(60, count(new WorkDitchedTimeCalculator(), passes));
		assertEquals(0, count(new WorkOverTimeCalculator(), passes));
	}

	/** 8:00-19:30 inside through lunch: nothing short, two and a half hours over plus the lunch hour. */
	@Test
	public void longDayThroughLunch() {
		Date[] passes = { at(8, 0), at(19, 30) };
		assertEquals(690, count(new WorkOutTimeCalculator(), passes));
		assertEquals(0, count(new WorkDitchedTimeCalculator(), passes));
		// 8:00-9:00 gives 60, 18:00-19:30 gives 90, and the lunch hour gives 60, for 210 over.
		// 8:00-19:30 in all is 690.
		assertEquals(210, count(new WorkOverTimeCalculator(), passes));
	}
}
