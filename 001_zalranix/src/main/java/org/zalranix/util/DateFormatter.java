package org.zalranix.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Форматы дат, общие для форм.
 */
public class DateFormatter {

	/** Формат дня по умолчанию, как у поля даты анкеты. */
	private static final String DEFAULT_DAY_DATE_PATTERN = "dd/MM/yyyy";

	private DateFormatter() {
	}

	/**
	 * Каждый вызов дает новый объект, так как DateFormat не потокобезопасен.
	 */
	public static DateFormat getDefaultDayDateFormat() {
		// Day before month, four-digit year; the new format is lenient by default, so an
		// out-of-range day rolls over.
		return new SimpleDateFormat(DEFAULT_DAY_DATE_PATTERN);
	}
}
