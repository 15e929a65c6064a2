package org.zalranix.npc.hall.personset.state.personfilter.view;

import org.zalranix.npc.core.hall.engine.interfaces.View;

/**
 * View Person Filter
 */
public interface PSPersFilterViewInterface extends View {
	
}
