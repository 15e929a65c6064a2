package org.zalranix.npc.core.hall.engine.relation;

import org.zalranix.npc.core.hall.engine.event.EventListener;

/**
 * Компонент, который блокируется, пока связанный с ним источник занят (событие BUSY), и
 * разблокируется, когда источник освободился (IDLE).
 */
public interface RelationComponent extends EventListener {

	/**
	 * The relation tells which source caused the lock or unlock.
	 */
	public void lock(Relation relation);

	public void unlock(Relation relation);
}
