/*
 * Orders objects by the date their text parses to under a configurable SimpleDateFormat pattern.
 * The constructor goes through setDateFormatString, which builds the formatter that compare uses.
 */
package org.zalranix.npc.core.gui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class SimpleDateStringComparator implements Comparator<Object> {
	public static final String DEFAULT_DATE_FORMAT_STRING = "dd.MM.yyyy HH:mm:ss.SSS";
	private String dateFormatString;
	private SimpleDateFormat dateFormatter;
	
	public SimpleDateStringComparator(String dateFormatString) {
		setDateFormatString(dateFormatString);
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		int result = 0;
		
		Date date1 = parseDate(o1);
		Date date2 = parseDate(o2);
		// A parsed date ranks after an unparsed one, so unparsed values sort first; two unparsed
		// values compare as equal (0).
		if (date1 != null && date2 != null) {
			result = date1.compareTo(date2);
		} else if (date1 != null) {
			result = 1;
		} else if (date2 != null) {
			result = -1;
		}
		return result;
	}
	
	private Date parseDate(Object o) {
		try {
			return dateFormatter.parse(o.toString());
		} catch (ParseException e) {
			// Нераспознанные даты равны между собой и идут перед распознанными
			return null;
		}
	}
	
	public String getDateFormatString() {
		return dateFormatString;
	}
	
	public void setDateFormatString(String dateFormatString) {
		// A null pattern is ignored and the previous formatter stays. An invalid pattern makes the
		// SimpleDateFormat constructor throw, and the default pattern is used instead.
		if (dateFormatString != null) {
			try {
				this.dateFormatString = dateFormatString;
				this.dateFormatter = new SimpleDateFormat(dateFormatString);
			} catch (IllegalArgumentException e) {
				setDateFormatString(DEFAULT_DATE_FORMAT_STRING);
			}
		}
	}
}
