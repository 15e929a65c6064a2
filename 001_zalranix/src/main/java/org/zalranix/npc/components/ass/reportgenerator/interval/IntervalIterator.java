package org.zalranix.npc.components.ass.reportgenerator.interval;

import java.util.List;

import org.zalranix.npc.components.ass.reportgenerator.model.DayReport;

/**
 * Перебор интервалов отчета: {@link #next()} переходит к следующему интервалу,
 * {@link #iterator()} перебирает его дни.
 */
public class IntervalIterator {

	private final IntervalCalculator calculator;
	private final List<DayReport> dayReports;
	/** Текущий интервал - дни [begin, end). */
	private int begin;
	/**
	 * begin and end start at 0, so the first next() opens the interval at day 0. Nothing may be
	 * read before next() returns true.
	 */
	private int end;

	IntervalIterator(IntervalCalculator calculator, List<DayReport> dayReports) {
		this.calculator = calculator;
		this.dayReports = dayReports;
	}

	/**
	 * Переходит к следующему интервалу.
	 * @return false, если интервалов больше нет.
	 */
	public boolean next() {
		if (end >= dayReports.size()) return false;
		begin = end;
		end = begin + 1;
		// Extends the interval while each day shares the field value of the day before it.
		while (end < dayReports.size()
				&& calculator.isSameInterval(dayReports.get(end - 1).getDay(), dayReports.get(end).getDay())) {
			end++;
		}
		return true;
	}

	public String getDesc() {
		return calculator.getDesc(dayReports.get(begin).getDay(), dayReports.get(end - 1).getDay());
	}

	public SubintervalIterator iterator() {
		return new SubintervalIterator(dayReports.subList(begin, end));
	}
}
