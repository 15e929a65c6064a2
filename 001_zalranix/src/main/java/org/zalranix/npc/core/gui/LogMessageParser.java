package org.zalranix.npc.core.gui;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.core.loger.LogType;

/**
 * Parser log sprav zacinajucich na !LOG. Za nazvom vlastnosti ($date, $type,
 * $invoker, $message) nasleduje jeden oddelovaci znak a hodnota ukoncena
 * znakom ~.
 */
public class LogMessageParser {

	/**
	 * Both are instance fields, although every parser uses the same values.
	 */
	public final String LOG = "!LOG";
	public final String SEPARATOR = "~";

	public static final String[] PROPERTIES = { "$date", "$type", "$invoker",
			"$message" };

	private String message;

	/**
	 * Konstruktor.
	 */
	public LogMessageParser() {
		this("");
	}

	/**
	 * Konstruktor.
	 * 
	 * @param message
	 *            sprava na parsovanie.
	 */
	public LogMessageParser(String message) {
		this.message = message;
	}

	private String extractProperty(String property) {
		String value = null;
		int length = property.length();
		int start = message.indexOf(property);

		if (start >= 0) {
			// Skips the name and one separator character after it; for "$type=E~" the value starts
			// at "E".
			start += length + 1;
			int end = message.indexOf(SEPARATOR, start);
			// An empty value, or no closing "~", leaves the property null.
			if (end > start) {
				value = message.substring(start, end);
				value = formatValue(property, value);
			}
		}
		return value;
	}

	private String formatValue(String property, String value) {
		// A known type code is replaced by its type name; an unknown code is kept as is.
		if (property.equals("$type")) {
			LogType type = LogType.toLogType(value);
			if (type != null) {
				value = type.getTypeName();
			}
		}
		return value;
	}

	/**
	 * Parsuje spravy.
	 * 
	 * @return prvky z parsovanej spravy.
	 */
	public Map<String, String> parse() {
		try {
			// Only text starting with the marker is parsed; other text returns null.
			if (message.indexOf(LOG) == 0) {
				// The message is used as a format string; a "%" it cannot format throws, and parse
				// then returns null.
				message = String.format(message);

				Map<String, String> properties = new HashMap<String, String>();

				for (int i = 0; i < PROPERTIES.length; i++) {
					properties.put(PROPERTIES[i],
							extractProperty(PROPERTIES[i]));
				}
				return properties;
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		// Throws if the message was set to null.
		return message.toString();
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}
}
