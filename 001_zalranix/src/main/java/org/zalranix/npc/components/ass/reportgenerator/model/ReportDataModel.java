/*
 * Keeps the chosen department, persons, period, work-time calculator and grouping for a
 * working-time report, and builds that report. Setters store a value and notify observers with a
 * key through fire(). construct reads the period and the calculator, loads the day types and each
 * person's passes, and creates one DayReport per day from the department's schedule. The subclass
 * handlePasses then feeds each DayReport. The finished Report is kept in report until the next
 * build.
 */
package org.zalranix.npc.components.ass.reportgenerator.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.zalranix.npc.components.ass.reportgenerator.interval.IntervalCalculator;
import org.zalranix.npc.components.ass.reportgenerator.worktime.WorkDitchedTimeCalculator;
import org.zalranix.npc.components.ass.reportgenerator.worktime.WorkOutTimeCalculator;
import org.zalranix.npc.components.ass.reportgenerator.worktime.WorkOverTimeCalculator;
import org.zalranix.npc.components.ass.reportgenerator.worktime.WorkTimeCalculator;
import org.zalranix.npc.core.ass.db.logging.CardLog;
import org.zalranix.npc.core.db.npcdata.DayType;
import org.zalranix.npc.core.db.npcdata.DayTypeOfYear;
import org.zalranix.npc.core.db.npcdata.Dept;
import org.zalranix.npc.core.db.npcdata.Interval;
import org.zalranix.npc.core.db.npcdata.Person;

/**
 * Модель генератора отчетов: выбор отдела, персон, периода и способа расчета,
 * построение отчета. <br/>
 * Об изменениях слушатели узнают по ключу: "ready" - изменилась готовность к построению,
 * "depts" - список отделов, "persons" - список персон, "interval" - группировка отчета.
 * Как проходы дня превращаются в пребывание внутри, решает наследник.
 */
public abstract class ReportDataModel extends Observable {

	/**
	 * One day in milliseconds, 86,400,000. It moves the exclusive end of the period to the start
	 * of the day after dateTo.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private final DataObtainer dataObtainer;
	private final WorkTimeCalculator[] workTimeCalculators;
	private final IntervalCalculator[] intervalCalculators;

	private List<Dept> depts;
	private Dept selectedDept;
	private List<Person> persons;
	private Date dateFrom;
	private Date dateTo;
	private WorkTimeCalculator selectedWorkTimeCalculator;
	private IntervalCalculator selectedIntervalCalculator;
	private Report report;

	public ReportDataModel(DataObtainer dataObtainer) {
		this.dataObtainer = dataObtainer;
		// Array order sets the defaults, because index 0 of each array is selected below.
		workTimeCalculators = new WorkTimeCalculator[] {
				new WorkOutTimeCalculator(),
				new WorkDitchedTimeCalculator(),
				new WorkOverTimeCalculator() };
		intervalCalculators = new IntervalCalculator[] {
				new IntervalCalculator("месяцам", Calendar.MONTH),
				new IntervalCalculator("неделям", Calendar.WEEK_OF_YEAR) };
		selectedWorkTimeCalculator = workTimeCalculators[0];
		selectedIntervalCalculator = intervalCalculators[0];
		// по умолчанию - с начала текущего месяца по сегодня
		Calendar calendar = Calendar.getInstance();
		// dateTo is the start of today. Moving the same calendar to day 1 gives dateFrom, so on
		// the 15th at 14:30 the period is the 1st 00:00 to the 15th 00:00.
		dateTo = dayStart(calendar.getTime());
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		dateFrom = dayStart(calendar.getTime());
		depts = dataObtainer.getDepts();
		// Stays empty if there are no departments, because setSelectedDept is then never called.
		persons = Collections.emptyList();
		if (!depts.isEmpty()) {
			setSelectedDept(depts.get(0));
		}
	}

	public void addReportModelListener(Observer listener) {
		addObserver(listener);
	}

	public void removeReportModelListener(Observer listener) {
		deleteObserver(listener);
	}

	/**
	 * notifyObservers does nothing unless setChanged() has been called first, and the key string
	 * is passed to each observer's update.
	 */
	private void fire(String what) {
		setChanged();
		notifyObservers(what);
	}

	public List<Dept> getDepts() {
		return depts;
	}

	public Dept getSelectedDept() {
		return selectedDept;
	}

	/**
	 * Выбирает отдел и перечитывает его персон; без отдела список персон пуст.
	 */
	public void setSelectedDept(Dept dept) {
		// Uses null-safe equality, so selecting the same department again, or null twice, neither
		// reloads persons nor fires.
		if (dept == null ? selectedDept == null : dept.equals(selectedDept)) return;
		selectedDept = dept;
		persons = dept == null ? Collections.<Person>emptyList() : dataObtainer.getPersons(dept);
		fire("persons");
	}

	public List<Person> getPersons() {
		return persons;
	}

	public Date getDateFrom() {
		return dateFrom;
	}

	/**
	 * Dates are not checked here; isReady rejects a start after the end.
	 */
	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
		fire("ready");
	}

	public Date getDateTo() {
		return dateTo;
	}

	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
		fire("ready");
	}

	public WorkTimeCalculator[] getWorkTimeCalculators() {
		return workTimeCalculators;
	}

	public WorkTimeCalculator getSelectedWorkTimeCalculator() {
		return selectedWorkTimeCalculator;
	}

	public void setSelectedWorkTimeCalculator(WorkTimeCalculator calculator) {
		selectedWorkTimeCalculator = calculator;
		fire("ready");
	}

	public IntervalCalculator[] getIntervalCalculators() {
		return intervalCalculators;
	}

	public IntervalCalculator getSelectedIntervalCalculator() {
		return selectedIntervalCalculator;
	}

	/**
	 * Меняет группировку отчета; пустой выбор (при перезаполнении списка) пропускается.
	 */
	public void setSelectedIntervalCalculator(IntervalCalculator calculator) {
		// Compares by identity; a null coming from a list being refilled keeps the current choice.
		if (calculator == null || calculator == selectedIntervalCalculator) return;
		selectedIntervalCalculator = calculator;
		fire("interval");
	}

	/**
	 * Готова ли модель построить отчет: задан период (начало не позже конца) и способ расчета.
	 */
	public boolean isReady() {
		// Equal dates count as ready and give a one-day report, while a start after the end does
		// not.
		return dateFrom != null && dateTo != null && !dateFrom.after(dateTo) && selectedWorkTimeCalculator != null;
	}

	/**
	 * @return последний построенный отчет или null.
	 */
	public Report getReport() {
		return report;
	}

	/**
	 * Строит отчет по персонам за каждый день периода выбранным способом расчета.
	 */
	public void construct(List<Person> persons) {
		// to is the start of the day after dateTo, so passes made on dateTo are included: dateTo
		// 20th 17:00 gives to 21st 00:00.
		final Date from = dayStart(dateFrom);
		final Date to = new Date(dayStart(dateTo).getTime() + DAY);
		final SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
		// The title prints dateTo rather than to, showing the last included day.
		Report report = new Report(selectedWorkTimeCalculator.getDesc() + " с " + format.format(from)
				+ " по " + format.format(dateTo));

		// Keys are day starts in milliseconds, so a loop day's getTime() finds its entry; a later
		// row for the same day overwrites an earlier one.
		Map<Long, DayType> dayTypes = new HashMap<Long, DayType>();
		for (DayTypeOfYear dayType : dataObtainer.getDayTypes(from, to)) {
			dayTypes.put(dayStart(dayType.getDay()).getTime(), dayType.getDayType());
		}

		Calendar calendar = Calendar.getInstance();
		for (Person person : persons) {
			PersonReport personReport = new PersonReport(person, fio(person));
			// A person without a job gets no department, so every day takes the non-working branch
			// below.
			Dept dept = person.getJob() != null ? person.getJob().getDept() : null;
			List<CardLog> passes = dataObtainer.getPasses(person, from, to);
			// The pass index persists across the person's days; since passes are time-ordered,
			// each one is consumed in exactly one day.
			int pass = 0;
			calendar.setTime(from);
			// Walks each day from from up to to, exclusive; a period from the 1st to the 3rd gives
			// three DayReports.
			while (calendar.getTime().before(to)) {
				final Date day = calendar.getTime();
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				final Date nextDay = calendar.getTime();

				DayType dayType = dayTypes.get(day.getTime());
				// A day missing from the calendar falls back to its weekday type.
				if (dayType == null) dayType = defaultDayType(day);
				// The department's schedule is looked up by day type, and a missing entry makes
				// the day non-working.
				Interval interval = dept != null ? dept.getIntervals().get(dayType) : null;
				DayReport dayReport;
				if (interval != null) {
					// Schedule times of day are placed on this date by atDay, and a null time
					// becomes the day's start.
					dayReport = selectedWorkTimeCalculator.createDayReport(day.getTime(),
							atDay(day, interval.getWorkBegin()), atDay(day, interval.getWorkEnd()),
							atDay(day, interval.getLunchBegin()), atDay(day, interval.getLunchEnd()));
				} else {
					// нерабочий по графику отдела день
					dayReport = selectedWorkTimeCalculator.createDayReport(day.getTime(), day, day, day, day);
				}

				List<CardLog> dayPasses = new ArrayList<CardLog>();
				// Stops at the first pass on or after nextDay and leaves it for the next
				// iteration.
				while (pass < passes.size() && passes.get(pass).getLog().getLogDate().before(nextDay)) {
					dayPasses.add(passes.get(pass++));
				}
				handlePasses(dayReport, dayPasses);
				personReport.getDayReports().add(dayReport);
			}
			report.getPersons().add(personReport);
		}
		// Assigned only after the whole build, so an exception part-way keeps the previous report.
		this.report = report;
	}

	/**
	 * Передает дневному отчету пребывание персоны внутри по ее проходам за день.
	 * @param dayPasses проходы за день в порядке времени.
	 */
	protected abstract void handlePasses(DayReport dayReport, List<CardLog> dayPasses);

	/**
	 * Время прохода.
	 */
	protected static Date getTime(CardLog pass) {
		return pass.getLog().getLogDate();
	}

	/**
	 * Тип дня, не заданного в календаре: суббота - первый выходной, воскресенье - второй,
	 * остальные - рабочие.
	 */
	private static DayType defaultDayType(Date day) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(day);
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SATURDAY: return DayType.WEEKEND1;
		case Calendar.SUNDAY: return DayType.WEEKEND2;
		default: return DayType.WORKDAY;
		}
	}

	/**
	 * Время суток time (из графика отдела) в день day; без времени - начало дня.
	 */
	private static Date atDay(Date day, Date time) {
		// Copies hour, minute and second from time onto day: day 12th 00:00 with time 09:30:00
		// gives 12th 09:30:00.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(day);
		if (time != null) {
			Calendar timeOfDay = Calendar.getInstance();
			timeOfDay.setTime(time);
			calendar.set(Calendar.HOUR_OF_DAY, timeOfDay.get(Calendar.HOUR_OF_DAY));
			calendar.set(Calendar.MINUTE, timeOfDay.get(Calendar.MINUTE));
			calendar.set(Calendar.SECOND, timeOfDay.get(Calendar.SECOND));
		}
		return calendar.getTime();
	}

	/**
	 * Zeros every time field in the default time zone, so any moment of a day maps to the same
	 * key.
	 */
	private static Date dayStart(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * Joins the non-null parts with single spaces: "A", null, "B" gives "A B".
	 */
	private static String fio(Person person) {
		StringBuilder fio = new StringBuilder();
		for (String part : new String[] { person.getPersonf(), person.getPersoni(), person.getPersono() }) {
			if (part == null) continue;
			if (fio.length() > 0) fio.append(' ');
			fio.append(part);
		}
		return fio.toString();
	}
}
