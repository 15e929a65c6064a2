package org.zalranix.npc.components.ass.worktimecalendar;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.zalranix.npc.core.db.npcdata.DayType;
import org.zalranix.npc.core.db.npcdata.DayTypeOfYear;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.util.HibernateManager;

/**
 * Модель производственного календаря: тип каждого дня (таблица DAYTYPESOFYEAR).
 * Изменения копятся в модели и сохраняются в базу по {@link #commitDataModel()}.
 * Служит и родителем диалогов интерфейса календаря.
 */
public class WorkTimeCalendarModel extends JComponent {
	private static final long serialVersionUID = -3385226420713574318L;

	private final WorkTimeCalendarHelper owner;
	/**
	 * Null until setHibernate() is called; commitDataModel() needs it set.
	 */
	private HibernateManager hm;
	/** Дни календаря по началу дня, мс. */
	private final Map<Long, NPCDateModel> dates;
	/** Дни, измененные после последнего сохранения. */
	private final Set<Long> changed;

	public WorkTimeCalendarModel(WorkTimeCalendarHelper owner) {
		this.owner = owner;
		this.dates = new HashMap<Long, NPCDateModel>();
		this.changed = new HashSet<Long>();
	}

	/**
	 * Задает сессию hibernate и читает из базы календарь.
	 */
	public void setHibernate(HibernateManager hm) {
		this.hm = hm;
		// Reloading discards both the loaded days and any unsaved changes.
		dates.clear();
		changed.clear();
		try {
			for (Object o : hm.currentSession().createQuery("from DayTypeOfYear").list()) {
				DayTypeOfYear dayTypeOfYear = (DayTypeOfYear) o;
				// Keys are normalised to the day start, so lookups by day, month and year match
				// whatever time of day the database holds.
				Date day = new Date(dayStart(dayTypeOfYear.getDay()));
				dates.put(day.getTime(), new NPCDateModel(day, dayTypeOfYear.getDayType()));
			}
		} catch (HibernateException e) {
			// A read error is logged, not thrown.
			owner.log(LogType.ERROR, "Ошибка при чтении производственного календаря.", e);
		}
	}

	public void addDate(NPCDateModel dateModel) {
		long day = dayStart(dateModel.getTime());
		// Setting the same day twice before a commit saves only the last type.
		dates.put(day, new NPCDateModel(new Date(day), dateModel.getDayType()));
		changed.add(day);
	}

	/**
	 * @param month месяц с 0.
	 * @return тип дня или null, если день в календаре не задан.
	 */
	public DayType getTypeOfDay(int day, int month, int year) {
		NPCDateModel date = dates.get(dayStart(day, month, year));
		return date == null ? null : date.getDayType();
	}

	/**
	 * @param month месяц с 0.
	 */
	public void setTypeOfDay(int day, int month, int year, DayType dayType) {
		addDate(new NPCDateModel(new Date(dayStart(day, month, year)), dayType));
	}

	/**
	 * Рассчитывает незаданные дни года: суббота - первый выходной, воскресенье - второй,
	 * остальные - рабочие. Уже заданные дни не меняются.
	 */
	public void countYear(int year) {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes the time fields, so every date set below is exact midnight.
		calendar.clear();
		calendar.set(year, Calendar.JANUARY, 1);
		// Stops on 1 January of the next year, after 365 or 366 steps.
		while (calendar.get(Calendar.YEAR) == year) {
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int month = calendar.get(Calendar.MONTH);
			if (getTypeOfDay(day, month, year) == null) {
				switch (calendar.get(Calendar.DAY_OF_WEEK)) {
				case Calendar.SATURDAY: setTypeOfDay(day, month, year, DayType.WEEKEND1); break;
				case Calendar.SUNDAY: setTypeOfDay(day, month, year, DayType.WEEKEND2); break;
				default: setTypeOfDay(day, month, year, DayType.WORKDAY);
				}
			}
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/**
	 * Сохраняет измененные дни в базу и подтверждает транзакцию; при ошибке транзакция
	 * откатывается, а изменения остаются в модели.
	 */
	public void commitDataModel() throws HibernateException {
		Session session = hm.currentSession();
		try {
			for (Long day : changed) {
				DayTypeOfYear dayTypeOfYear = new DayTypeOfYear();
				dayTypeOfYear.setDay(new Date(day));
				dayTypeOfYear.setDayType(dates.get(day).getDayType());
				session.merge(dayTypeOfYear);
			}
			hm.commitTransaction();
			// changed is cleared only after a successful commit, so after a rollback the same days
			// are sent again on the next call.
			changed.clear();
		} catch (HibernateException e) {
			hm.rollbackTransaction();
			throw e;
		}
	}

	private static long dayStart(int day, int month, int year) {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the time fields, so the result is midnight of that date in the default
		// time zone. Month counts from 0.
		calendar.clear();
		calendar.set(year, month, day);
		return calendar.getTimeInMillis();
	}

	private static long dayStart(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return dayStart(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
	}
}
