/*
 * Empty interface that lets the choice-state view be typed as a View.
 */
package org.zalranix.npc.hall.personset.state.choice.view;

import org.zalranix.npc.core.hall.engine.interfaces.View;

public interface PSChoiceViewInterface extends View {    
}
