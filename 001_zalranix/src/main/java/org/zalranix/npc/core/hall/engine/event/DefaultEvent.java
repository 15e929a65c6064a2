/*
 * An immutable hall event holding a type, an optional message, the sending object and its source
 * kind. It also keeps the creation time taken in the constructor. toString formats these fields
 * into one log line.
 */
package org.zalranix.npc.core.hall.engine.event;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.zalranix.npc.core.hall.engine.SourceType;

/**
 * Событие зала заседаний с временем создания; строковое представление идёт в журнал.
 */
public class DefaultEvent implements Event {

	private final EventType eventType;

	private final Object message;

	private final Object source;

	private final SourceType sourceType;

	private final Date time;

	public DefaultEvent(EventType eventType, Object message, Object source, SourceType sourceType) {
		this.eventType = eventType;
		this.message = message;
		this.source = source;
		this.sourceType = sourceType;
		this.time = new Date();
	}

	public EventType getEventType() {
		return eventType;
	}

	public Object getMessage() {
		return message;
	}

	public Object getSource() {
		return source;
	}

	public SourceType getSourceType() {
		return sourceType;
	}

	@Override
	public String toString() {
		// Only the time of day is shown, e.g. "14:05:09 PLACE: PLACE_VOICE_YES (17)". The
		// bracketed part is omitted when the message is null.
		return new SimpleDateFormat("HH:mm:ss").format(time) + " " + sourceType + ": " + eventType
				+ (message != null ? " (" + message + ")" : "");
	}
}
