/*
 * Control for the person-list state of the person set. init builds the model and view and
 * subscribes to person-set events, and each list selection is stored in the model. OK and Cancel
 * each fire a PERSONSET_STATE_CHANGED event through the hall manager under the stored link name:
 * OK sends the selected person on to the default state, and Cancel returns to the person-filter
 * state. Events received from the hall manager are passed back to it unchanged.
 */
package org.zalranix.npc.hall.personset.state.personlist.control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.hall.AbstractControl;
import org.zalranix.npc.core.hall.HallManager;
import org.zalranix.npc.core.hall.engine.SourceType;
import org.zalranix.npc.core.hall.engine.event.DefaultEvent;
import org.zalranix.npc.core.hall.engine.event.Event;
import org.zalranix.npc.core.hall.engine.event.EventType;
import org.zalranix.npc.core.hall.engine.interfaces.Model;
import org.zalranix.npc.core.hall.engine.interfaces.View;
import org.zalranix.npc.core.hall.engine.relation.Relation;
import org.zalranix.npc.core.hall.engine.relation.RelationComponent;
import org.zalranix.npc.hall.personset.PersonSetState;
import org.zalranix.npc.hall.personset.state.personlist.PSPersListProperties;
import org.zalranix.npc.hall.personset.state.personlist.model.PSPersListModel;
import org.zalranix.npc.hall.personset.state.personlist.view.PSPersListView;

public class PSPersListControl extends AbstractControl implements PSPersListProperties, RelationComponent {
    
    private HallManager hallManager;
    
    private String hallManagerLinkName;

    /**
     * Both hall-manager arguments are required, and null for either throws
     * IllegalArgumentException; dbService goes to the superclass.
     */
    public PSPersListControl(HallManager hallManager, String hallManagerLinkName, DBSerivceContainer dbService) {
        super(dbService);
        if (hallManager == null) {
            throw new IllegalArgumentException("Hall manager is null.");
        }
        if (hallManagerLinkName == null) {
            throw new IllegalArgumentException("Hall manager link name is null.");
        }
        this.hallManager = hallManager;
        this.hallManagerLinkName = hallManagerLinkName;
    }

    public void init() {
        Model m = new PSPersListModel();
        setModel(m);
        View v = new PSPersListView();
        setView(v);
        /* 
         * Registering on person set events.
         * 
         *  */
        List<EventType> em = new ArrayList<EventType>();
        em.add(EventType.CHANGE_SYSTEM_STATE);
        em.add(EventType.PERSONSET_CHANGED);
        
        // Listens only for CHANGE_SYSTEM_STATE and PERSONSET_CHANGED from the PERSONSET source,
        // and matching events arrive in onEvent.
        hallManager.addEventListener(hallManagerLinkName, this, SourceType.PERSONSET, em);
    }

    public void actionCancel() {
        // The message array carries the target state at index 0 and a payload at index 1, which
        // stays null here because cancelling carries no person.
        Object message[] = new Object[2];
        message[0] = PersonSetState.PERSONFILTER;
        Event e = new DefaultEvent(EventType.PERSONSET_STATE_CHANGED, message, this, SourceType.PERSONSET_PERSONLIST);
        this.hallManager.fireEvent(this.hallManagerLinkName, e);
    }

    public void actionListSelectionChanged(Person p) {
        model.changeProperty(PROPERTY_LIST_SELECTED_ITEM, p);
    }

    public void actionOk(Person p) {
        Object message[] = new Object[2];
        message[0] = PersonSetState.DEFAULT;
        Map<Object, Object> m = new HashMap<Object, Object>();
        // The person comes from the model's selected-item property, not from the parameter p, so
        // it reflects the last actionListSelectionChanged call.
        m.put("PERSON", model.getPropertyValue(PROPERTY_LIST_SELECTED_ITEM));
        message[1] = m;
        Event e = new DefaultEvent(EventType.PERSONSET_STATE_CHANGED, message, this, SourceType.PERSONSET_PERSONLIST);
        this.hallManager.fireEvent(this.hallManagerLinkName, e);
    }

    public void lock(Relation r) {}
    
    public void unlock(Relation r) {} 
    
    /**
     * Re-fires every received event on the hall manager under this control's link name.
     */
    public void onEvent(Event e) {
        this.hallManager.fireEvent(hallManagerLinkName, e);
    }
}
