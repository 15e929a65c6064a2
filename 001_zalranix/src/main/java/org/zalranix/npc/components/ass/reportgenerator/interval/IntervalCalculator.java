package org.zalranix.npc.components.ass.reportgenerator.interval;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.zalranix.npc.components.ass.reportgenerator.model.DayReport;

/**
 * Группировка дневных отчетов в интервалы (месяцы, недели): подряд идущие дни, у которых
 * совпадает поле календаря, попадают в один интервал. Подынтервалы интервала - его дни.
 */
public class IntervalCalculator {

	/** Календарь и названия месяцев - русские, неделя начинается с понедельника. */
	static final Locale LOCALE = new Locale("ru", "RU");

	private final String desc;
	private final int field;

	/**
	 * @param desc название группировки, как она показывается в списке.
	 * @param field поле {@link Calendar}, по которому дни делятся на интервалы:
	 * {@link Calendar#MONTH} или {@link Calendar#WEEK_OF_YEAR}.
	 */
	public IntervalCalculator(String desc, int field) {
		this.desc = desc;
		this.field = field;
	}

	/**
	 * @param dayReports дневные отчеты по порядку дней.
	 */
	public IntervalIterator iterator(List<DayReport> dayReports) {
		return new IntervalIterator(this, dayReports);
	}

	/**
	 * В одном ли интервале два дня.
	 */
	boolean isSameInterval(long day1, long day2) {
		// Only the one field is compared, not the year. IntervalIterator compares only
		// neighbouring days, so a change of value between two neighbours starts a new interval.
		Calendar calendar = Calendar.getInstance(LOCALE);
		calendar.setTimeInMillis(day1);
		int value1 = calendar.get(field);
		calendar.setTimeInMillis(day2);
		return value1 == calendar.get(field);
	}

	/**
	 * Описание интервала с первого по последний день: месяц - "январь 2009",
	 * неделя - "12.01.2009 - 18.01.2009".
	 */
	String getDesc(long firstDay, long lastDay) {
		if (field == Calendar.MONTH) {
			// The standalone month form "LLLL" is used rather than "MMMM", because a month shown
			// without a day takes a different form in Russian.
			return new SimpleDateFormat("LLLL yyyy", LOCALE).format(new Date(firstDay));
		}
		// A week shows both ends because it can cross a month boundary.
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", LOCALE);
		return format.format(new Date(firstDay)) + " - " + format.format(new Date(lastDay));
	}

	@Override
	public String toString() {
		return desc;
	}
}
