package org.zalranix.npc.components.ass.reportgenerator.interval;

import java.util.Calendar;
import java.util.List;

import org.zalranix.npc.components.ass.reportgenerator.model.DayReport;

/**
 * Перебор дней интервала: {@link #next()} переходит к следующему дню,
 * {@link #getDesc()} - число месяца, {@link #getTime()} - время за день в минутах.
 */
public class SubintervalIterator {

	private final List<DayReport> dayReports;
	/**
	 * -1 means before the first day. getDesc() and getTime() need a successful next() first.
	 */
	private int index = -1;

	SubintervalIterator(List<DayReport> dayReports) {
		this.dayReports = dayReports;
	}

	/**
	 * @return false, если дней больше нет.
	 */
	public boolean next() {
		if (index + 1 >= dayReports.size()) return false;
		index++;
		return true;
	}

	public String getDesc() {
		Calendar calendar = Calendar.getInstance(IntervalCalculator.LOCALE);
		calendar.setTimeInMillis(dayReports.get(index).getDay());
		return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
	}

	public int getTime() {
		// In minutes, as DayReport.getValue() returns.
		return dayReports.get(index).getValue();
	}
}
