package org.zalranix.npc.hall.personset.state.personlist.view;

import org.zalranix.npc.core.hall.engine.interfaces.View;

/**
 * Interface для {@link PSPersListView}.
 * 
 */
public interface PSPersListViewInterface 
	extends View{

	
}
