/*
 * Supplies the default property values for the main conference screen, placed once into the
 * inherited static defaultProperties map at class initialization. The defaults are no conference,
 * choosing enabled but editing disabled, the person set, hall and theme locks all off, and the
 * system state set to SystemState.EDIT.
 */
package org.zalranix.npc.hall.conference.model;

import java.util.HashMap;

import org.zalranix.npc.core.hall.AbstractModel;
import org.zalranix.npc.core.hall.engine.SystemState;
import org.zalranix.npc.hall.conference.data.ConferenceComponent;

public class MainModel extends AbstractModel implements ConferenceComponent {
static {

		defaultProperties = new HashMap<String, Object>();
		
		defaultProperties.put(PROPERTY_MAIN_CONFERENCE_CHOICE_ENABLED, true);
		defaultProperties.put(PROPERTY_MAIN_CONFERENCE, null);
		defaultProperties.put(PROPERTY_MAIN_CONFERENCE_EDIT_ENABLED, false);
		
		defaultProperties.put(PROPERTY_MAIN_CONFERENCE_PERSONSET_LOCK, false);
		defaultProperties.put(PROPERTY_MAIN_CONFERENCE_HALL_LOCK, false);
		defaultProperties.put(PROPERTY_MAIN_CONFERENCE_THEME_LOCK, false);

		defaultProperties.put(PROPERTY_COMMON_SYSTEM_STATE, SystemState.EDIT);
	}
}
