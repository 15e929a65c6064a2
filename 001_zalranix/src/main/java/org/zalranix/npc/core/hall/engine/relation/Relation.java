package org.zalranix.npc.core.hall.engine.relation;

import org.zalranix.npc.core.hall.engine.SourceType;

/**
 * Связь компонента с источником, который его блокирует и разблокирует.
 */
public interface Relation {

	/**
	 * The source whose BUSY and IDLE events concern the component.
	 */
	public SourceType getSourceType();
}
