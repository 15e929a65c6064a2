/*
 * Turns a Long of epoch milliseconds or a Date into "dd.MM.yyyy HH:mm:ss" text in the default time
 * zone; any other value, null included, reaches the default text view unchanged.
 */
package org.zalranix.npc.core.utils.authdataview;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComponent;

/**
 * Представление даты: значение - время в миллисекундах (Long) или Date.
 */
public class DateAuthDataViewComponent extends AbstractAuthDataViewComponent {

	private static final String DATE_FORMAT = "dd.MM.yyyy HH:mm:ss";

	@Override
	public JComponent createViewComponent(Object value) {
		Object viewValue = value;
		if (value instanceof Long) {
			// Each call builds its own formatter, so no SimpleDateFormat instance is shared
			// between calls.
			viewValue = new SimpleDateFormat(DATE_FORMAT).format(new Date((Long) value));
		} else if (value instanceof Date) {
			viewValue = new SimpleDateFormat(DATE_FORMAT).format((Date) value);
		}
		return createDefauleViewComponent(viewValue);
	}
}
