/*
 * Checks that IntervalCalculator groups five consecutive day reports by calendar month or by week.
 * days() builds the reports. walk() steps the interval iterator and, inside each interval, its
 * subinterval iterator, printing each day as day=minutes so a whole grouping compares as one
 * string.
 */
package org.zalranix.npc.components.ass.reportgenerator.interval;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.zalranix.npc.components.ass.reportgenerator.model.AbstractDayReport;
import org.zalranix.npc.components.ass.reportgenerator.model.DayReport;

public class IntervalCalculatorTest {

	/** Days from Friday 30 January to Tuesday 3 February 2009, worth 10, 20, 30, 40, 50 minutes. */
	private static List<DayReport> days() {
		List<DayReport> days = new ArrayList<DayReport>();
		Calendar day = new GregorianCalendar(2009, Calendar.JANUARY, 30);
		for (int i = 1; i <= 5; i++) {
			// minutes is final so the anonymous subclass's initialiser can capture it. value is
			// stored in milliseconds, yet the expected text shows 10 for the first day, so getTime
			// reports minutes.
			final int minutes = 10 * i;
			days.add(new AbstractDayReport(day.getTimeInMillis()) {
				{ value = minutes * 60 * 1000L; }
				public void handlePass(java.util.Date in, java.util.Date out) { }
			});
			// The one Calendar is advanced after its millis are taken, so each report gets the
			// next midnight and 31 January rolls over to 1 February.
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}

	/** Lists each interval as "desc: day=minutes ...". */
	private static String walk(IntervalCalculator calculator) {
		StringBuilder text = new StringBuilder();
		IntervalIterator it = calculator.iterator(days());
		while (it.next()) {
			text.append(it.getDesc()).append(':');
			SubintervalIterator days = it.iterator();
			while (days.next()) text.append(' ').append(days.getDesc()).append('=').append(days.getTime());
			text.append('\n');
		}
		return text.toString();
	}

	@Test
	public void consecutiveDaysAreGroupedByMonthOrByWeekFromMonday() {
		assertEquals("январь 2009: 30=10 31=20\nфевраль 2009: 1=30 2=40 3=50\n",
				walk(new IntervalCalculator("месяцам", Calendar.MONTH)));
		// 30 January 2009 is a Friday, so the first week holds only Friday to Sunday and the
		// second starts on Monday 2 February.
		assertEquals("30.01.2009 - 01.02.2009: 30=10 31=20 1=30\n02.02.2009 - 03.02.2009: 2=40 3=50\n",
				walk(new IntervalCalculator("неделям", Calendar.WEEK_OF_YEAR)));
	}
}
