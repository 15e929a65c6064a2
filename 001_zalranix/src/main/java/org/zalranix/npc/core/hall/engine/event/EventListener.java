package org.zalranix.npc.core.hall.engine.event;

/**
 * Получатель событий зала заседаний.
 */
public interface EventListener {

	/**
	 * RelationComponent extends this to react to BUSY and IDLE events.
	 */
	public void onEvent(Event event);
}
