package org.zalranix.npc.hall.personset.state.choice.model;

import org.zalranix.npc.core.hall.engine.interfaces.Model;

/**
 * Interfejs oznaczaj¹cy model dla widoku <code>PSChoiceView</code>
 */
public interface AbstractModel extends Model {
    
}
