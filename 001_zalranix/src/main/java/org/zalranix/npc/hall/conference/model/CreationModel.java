/*
 * Supplies the default property values for the conference creation stage. It fills the inherited
 * static defaultProperties map once, at class initialization, with Back and Cancel enabled, Next
 * and Finish disabled, and no name yet.
 */
package org.zalranix.npc.hall.conference.model;

import java.util.HashMap;
import java.util.HashSet;

import org.zalranix.npc.core.hall.AbstractModel;
import org.zalranix.npc.hall.conference.data.ConferenceComponent;

public class CreationModel extends AbstractModel implements ConferenceComponent {
static {

		defaultProperties = new HashMap<String, Object>();
		
		defaultProperties.put(PROPERTY_CREATION_CONFERENCE_COLLECTION, new HashSet<String>());
		defaultProperties.put(PROPERTY_CREATION_CONFERENCE_BACK_ENABLED, true);
		defaultProperties.put(PROPERTY_CREATION_CONFERENCE_CANCEL_ENABLED, true);
		defaultProperties.put(PROPERTY_CREATION_CONFERENCE_FINISH_ENABLED, false);
		defaultProperties.put(PROPERTY_CREATION_CONFERENCE_NEXT_ENABLED, false);

		defaultProperties.put(PROPERTY_CREATION_CONFERENCE_NAME, null);
		// This is evaluated once, when the class is initialized, so the default date is that
		// moment in epoch milliseconds, not the time each model is built.
		defaultProperties.put(PROPERTY_CREATION_CONFERENCE_DATE, System.currentTimeMillis());
		
		defaultProperties.put(PROPERTY_COMMON_VIEW_SIZE, ConferenceComponent.VALUE_COMMON_VIEW_SIZE);
	}
}
