package org.zalranix.npc.core.loger.appender;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.apache.log4j.FileAppender;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Файловый аппендер, который по наступлении нового периода (минута, час, полдня, день, неделя,
 * месяц) переименовывает текущий файл журнала в имя с датой по шаблону DatePattern и начинает
 * новый. Период выводится из шаблона. В отличие от DailyRollingFileAppender log4j, поля и
 * методы ротации открыты наследникам, которые меняют шаблон и способ ротации.
 */
public class NPCDailyRollingFileAppender extends FileAppender {

	/**
	 * No usable period: RollingCalendar then returns Long.MAX_VALUE, so after the first check the
	 * file is never rolled.
	 */
	protected static final int TOP_OF_TROUBLE = -1;
	/**
	 * Values 0..5 run from shortest to longest period; computeCheckPeriod tries them in this order
	 * to find the shortest.
	 */
	protected static final int TOP_OF_MINUTE = 0;
	protected static final int TOP_OF_HOUR = 1;
	protected static final int HALF_DAY = 2;
	protected static final int TOP_OF_DAY = 3;
	protected static final int TOP_OF_WEEK = 4;
	protected static final int TOP_OF_MONTH = 5;

	/**
	 * Period detection runs in GMT from the epoch, so local offsets and daylight saving cannot
	 * shift the tested boundaries.
	 */
	private static final TimeZone GMT = TimeZone.getTimeZone("GMT");

	/** Шаблон даты, добавляемой к имени файла при ротации. */
	private String datePattern = "'.'yyyy-MM-dd";

	/** Имя, которое получит текущий файл при следующей ротации. */
	private String scheduledFilename;

	/** Время следующей проверки периода. */
	private long nextCheck = System.currentTimeMillis() - 1;

	/** Время последней проверки периода. */
	protected Date now = new Date();

	/** Формат даты в имени файла. */
	protected SimpleDateFormat sdf;

	/** Календарь, вычисляющий начало следующего периода. */
	protected RollingCalendar rc = new RollingCalendar();

	public NPCDailyRollingFileAppender() {
		super();
	}

	public void setDatePattern(String pattern) {
		datePattern = pattern;
	}

	public String getDatePattern() {
		return datePattern;
	}

	@Override
	public void activateOptions() {
		super.activateOptions();
		if (datePattern != null && fileName != null) {
			now.setTime(System.currentTimeMillis());
			sdf = new SimpleDateFormat(datePattern);
			int type = computeCheckPeriod();
			printPeriodicity(type);
			rc.setType(type);
			File file = new File(fileName);
			// The first roll archives the file under the date of its last change, so a file left
			// from an earlier period keeps that period's date.
			scheduledFilename = fileName + sdf.format(new Date(file.lastModified()));
		} else {
			LogLog.error("Either File or DatePattern options are not set for appender [" + name + "].");
		}
	}

	/**
	 * Выводит период ротации из шаблона текущего формата {@link #sdf}: самый короткий период,
	 * за который меняется отформатированная дата.
	 * 
	 * @return один из TOP_OF_*, HALF_DAY или TOP_OF_TROUBLE, если шаблон не меняется ни за месяц
	 */
	protected int computeCheckPeriod() {
		if (sdf != null) {
			RollingCalendar calendar = new RollingCalendar(GMT);
			// A GMT copy, leaving sdf in the local zone that file names use.
			SimpleDateFormat format = new SimpleDateFormat(sdf.toPattern());
			format.setTimeZone(GMT);
			Date epoch = new Date(0);
			String epochText = format.format(epoch);
			// Example: "'.'yyyy-MM-dd" stays the same across a minute, an hour and half a day but
			// changes at the next day, giving TOP_OF_DAY; adding HH gives TOP_OF_HOUR.
			for (int type = TOP_OF_MINUTE; type <= TOP_OF_MONTH; type++) {
				calendar.setType(type);
				String nextText = format.format(new Date(calendar.getNextCheckMillis(epoch)));
				if (!epochText.equals(nextText))
					return type;
			}
		}
		return TOP_OF_TROUBLE;
	}

	protected void printPeriodicity(int type) {
		switch (type) {
		case TOP_OF_MINUTE:
			LogLog.debug("Appender [" + name + "] to be rolled every minute.");
			break;
		case TOP_OF_HOUR:
			LogLog.debug("Appender [" + name + "] to be rolled on top of every hour.");
			break;
		case HALF_DAY:
			LogLog.debug("Appender [" + name + "] to be rolled at midday and midnight.");
			break;
		case TOP_OF_DAY:
			LogLog.debug("Appender [" + name + "] to be rolled at midnight.");
			break;
		case TOP_OF_WEEK:
			LogLog.debug("Appender [" + name + "] to be rolled at start of week.");
			break;
		case TOP_OF_MONTH:
			LogLog.debug("Appender [" + name + "] to be rolled at start of every month.");
			break;
		default:
			LogLog.warn("Unknown periodicity for appender [" + name + "].");
		}
	}

	/**
	 * Переименовывает текущий файл в имя с датой прошедшего периода и открывает новый файл.
	 */
	protected void rollOver() throws IOException {
		if (datePattern == null) {
			errorHandler.error("Missing DatePattern option in rollOver().");
			return;
		}
		// now holds the time of the check that led here, set by subAppend.
		String datedFilename = fileName + sdf.format(now);
		// Период еще не сменился
		if (scheduledFilename.equals(datedFilename))
			return;

		// Closed before renaming, as an open file cannot be renamed on some platforms.
		closeFile();
		File target = new File(scheduledFilename);
		// An existing archive with the same name is replaced, since renameTo may fail onto an
		// existing file.
		if (target.exists())
			target.delete();
		File file = new File(fileName);
		if (file.renameTo(target))
			LogLog.debug(fileName + " -> " + scheduledFilename);
		else
			LogLog.error("Failed to rename [" + fileName + "] to [" + scheduledFilename + "].");

		try {
			// append false: the new period starts with an empty file.
			setFile(fileName, false, bufferedIO, bufferSize);
		} catch (IOException e) {
			errorHandler.error("setFile(" + fileName + ", false) call failed.");
		}
		// Set only after the new file is open; it is the name the current file gets at the next
		// roll.
		scheduledFilename = datedFilename;
	}

	/**
	 * Перед записью события проверяет, не начался ли новый период.
	 */
	@Override
	protected void subAppend(LoggingEvent event) {
		long n = System.currentTimeMillis();
		if (n >= nextCheck) {
			now.setTime(n);
			// The next boundary is computed before rolling, so a failed roll is not retried until
			// then.
			nextCheck = rc.getNextCheckMillis(now);
			try {
				rollOver();
			} catch (IOException e) {
				LogLog.error("rollOver() failed.", e);
			}
		}
		// Written after the check, so the event lands in the new period's file.
		super.subAppend(event);
	}

	/**
	 * Календарь, вычисляющий начало периода ротации, следующего за заданным моментом.
	 */
	protected static class RollingCalendar extends GregorianCalendar {

		private static final long serialVersionUID = -3560331770601814177L;

		private int type = TOP_OF_TROUBLE;

		public RollingCalendar() {
			super();
		}

		public RollingCalendar(TimeZone timeZone) {
			super(timeZone);
		}

		public void setType(int type) {
			this.type = type;
		}

		/**
		 * @return начало следующего периода; для неизвестного периода - Long.MAX_VALUE (файл не
		 *         ротируется)
		 */
		public long getNextCheckMillis(Date date) {
			// Mutates this calendar, so one instance must not be used by two threads at once.
			setTime(date);
			set(Calendar.SECOND, 0);
			set(Calendar.MILLISECOND, 0);
			switch (type) {
			case TOP_OF_MINUTE:
				add(Calendar.MINUTE, 1);
				break;
			case TOP_OF_HOUR:
				set(Calendar.MINUTE, 0);
				// Example: 10:37:15 becomes 11:00:00.
				add(Calendar.HOUR_OF_DAY, 1);
				break;
			case HALF_DAY:
				set(Calendar.MINUTE, 0);
				// Before noon the boundary is 12:00 the same day; otherwise it is the next
				// midnight, so 13:05 gives 00:00 of the following day.
				if (get(Calendar.HOUR_OF_DAY) < 12) {
					set(Calendar.HOUR_OF_DAY, 12);
				} else {
					set(Calendar.HOUR_OF_DAY, 0);
					add(Calendar.DAY_OF_MONTH, 1);
				}
				break;
			case TOP_OF_DAY:
				set(Calendar.MINUTE, 0);
				set(Calendar.HOUR_OF_DAY, 0);
				add(Calendar.DAY_OF_MONTH, 1);
				break;
			case TOP_OF_WEEK:
				set(Calendar.MINUTE, 0);
				set(Calendar.HOUR_OF_DAY, 0);
				set(Calendar.DAY_OF_WEEK, getFirstDayOfWeek());
				// Start of the current week by the calendar's first day of week, plus one week.
				add(Calendar.WEEK_OF_YEAR, 1);
				break;
			case TOP_OF_MONTH:
				set(Calendar.MINUTE, 0);
				set(Calendar.HOUR_OF_DAY, 0);
				set(Calendar.DAY_OF_MONTH, 1);
				add(Calendar.MONTH, 1);
				break;
			default:
				// subAppend's n >= nextCheck then never holds again.
				return Long.MAX_VALUE;
			}
			return getTime().getTime();
		}
	}
}
