package org.zalranix.npc.core.hall;

import java.util.Collection;

import org.zalranix.npc.core.hall.engine.SourceType;
import org.zalranix.npc.core.hall.engine.event.Event;
import org.zalranix.npc.core.hall.engine.event.EventListener;
import org.zalranix.npc.core.hall.engine.event.EventType;
import org.zalranix.npc.core.hall.engine.relation.RelationComponent;

/**
 * Менеджер зала: разносит события от источника слушателям и блокирует связанные компоненты.
 */
public interface HallManager {

	/**
	 * Регистрирует слушателя событий с типами из маски.
	 */
	public void addEventListener(String linkName, EventListener eventListener, SourceType sourceType,
			Collection<EventType> eventMask);

	/**
	 * Связывает компонент с источником: события BUSY и IDLE этого источника блокируют и
	 * разблокируют компонент.
	 */
	public void addRelation(String linkName, RelationComponent relationComponent, SourceType sourceType);

	/**
	 * Passes an event from the linkName source to the listeners and related components registered
	 * for it.
	 */
	public void fireEvent(String linkName, Event event);
}
