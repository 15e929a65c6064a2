package org.zalranix.npc.hall.personset.state.choice.model;

import java.util.ArrayList;
import java.util.HashMap;

import org.zalranix.npc.core.db.hall.HallPersonSet;
import org.zalranix.npc.hall.personset.state.choice.PSChoiceProperties;

/**
 * Model, w którym przechowywane s¹ wszystkie dane dla interfejsu u¿ytkownika
 * odpowadaj¹cego za wybór zbioru osób krótkoterminowych. Dane do tego modelu
 * s¹ wprowadzane zawsze po wcze¶niejszym ich przetworzeniu przez kontroler.
 */
public class PSChoiceModel extends org.zalranix.npc.core.hall.AbstractModel 
implements PSChoiceProperties {
    
    static {
        // Defaults are assigned to a shared static field, so they are set once when the class
        // loads and not per instance.
        defaultProperties = new HashMap<String, Object>();
        // A new model starts in "create new" mode with an empty name and list, nothing selected,
        // Cancel enabled and no current set.
        defaultProperties.put(PROPERTY_BUTTON_CREATE_SELECTED, true);
        defaultProperties.put(PROPERTY_NAME, "");
        defaultProperties.put(PROPERTY_LIST, new ArrayList<HallPersonSet>() );
        defaultProperties.put(PROPERTY_LIST_SELECTED_ITEM, null);
        defaultProperties.put(PROPERTY_BUTTON_CANCEL_BLOCKED, false);
        defaultProperties.put(PROPERTY_PERSON_SET, null);
    }

}
