/*
 * Holds the source kind that a component is tied to. The kind is fixed at construction and printed
 * as "Relation " followed by the kind.
 */
package org.zalranix.npc.core.hall.engine.relation;

import org.zalranix.npc.core.hall.engine.SourceType;

public class DefaultRelation implements Relation {

	private final SourceType sourceType;

	public DefaultRelation(SourceType sourceType) {
		this.sourceType = sourceType;
	}

	public SourceType getSourceType() {
		return sourceType;
	}

	@Override
	public String toString() {
		return "Relation " + sourceType;
	}
}
