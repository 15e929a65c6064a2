package org.zalranix.npc.core.hall.engine.event;

import org.zalranix.npc.core.hall.engine.SourceType;

/**
 * Событие зала заседаний.
 */
public interface Event {

	public EventType getEventType();

	/**
	 * Its type depends on getEventType; see the EventType comments.
	 */
	public Object getMessage();

	/** Объект, создавший событие */
	public Object getSource();

	public SourceType getSourceType();
}
