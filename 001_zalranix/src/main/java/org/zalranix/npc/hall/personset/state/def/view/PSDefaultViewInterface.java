package org.zalranix.npc.hall.personset.state.def.view;

import org.zalranix.npc.core.hall.engine.interfaces.View;

/**
 * Marker view type for the person-set default state, adding nothing to View.
 */
public interface PSDefaultViewInterface extends View {

}
