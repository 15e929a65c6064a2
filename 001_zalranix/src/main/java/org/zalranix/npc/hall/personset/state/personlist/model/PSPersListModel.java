/*
 * Person-list model whose defaults are an empty person list and no selected item; the static block
 * builds these defaults once, when the class is loaded, rather than for each instance.
 */
package org.zalranix.npc.hall.personset.state.personlist.model;

import java.util.ArrayList;
import java.util.HashMap;

import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.hall.AbstractModel;
import org.zalranix.npc.hall.personset.state.personlist.PSPersListProperties;

public class PSPersListModel extends AbstractModel implements PSPersListProperties {
    
    static {
        initProperties();
    }
    
    public PSPersListModel() {
    }
    
    private static void initProperties() {
        defaultProperties = new HashMap<Object,Object>();

        defaultProperties.put(
                PROPERTY_LIST,
                new ArrayList<Person>());

        defaultProperties.put(
                PROPERTY_LIST_SELECTED_ITEM,
                null);

    }
}
