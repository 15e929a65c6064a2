/*
 * Supplies the default property values for the conference choice stage. A static initializer runs
 * once, when the class is first initialized, and replaces the inherited static defaultProperties
 * with a new map of choice keys. The defaults start with creating a new conference selected, Next
 * and Cancel enabled, and no conference selected or opened.
 */
package org.zalranix.npc.hall.conference.model;

import java.util.HashMap;
import java.util.HashSet;

import org.zalranix.npc.core.hall.AbstractModel;
import org.zalranix.npc.hall.conference.data.ConferenceComponent;

public class ChoiceModel extends AbstractModel implements ConferenceComponent{
	static {

		defaultProperties = new HashMap<String, Object>();
		
		defaultProperties.put(PROPERTY_CHOICE_CONFERENCE_COLLECTION, new HashSet<String>());
		defaultProperties.put(PROPERTY_CHOICE_CONFERENCE_BACK_ENABLED, false);
		defaultProperties.put(PROPERTY_CHOICE_CONFERENCE_CANCEL_ENABLED, true);
		defaultProperties.put(PROPERTY_CHOICE_CONFERENCE_CHOICE_ENABLED, false);
		defaultProperties.put(PROPERTY_CHOICE_CONFERENCE_CHOICE_SELECTED, false);
		defaultProperties.put(PROPERTY_CHOICE_CONFERENCE_CREATE_SELECTED, true);
		defaultProperties.put(PROPERTY_CHOICE_CONFERENCE_FINISH_ENABLED, false);
		defaultProperties.put(PROPERTY_CHOICE_CONFERENCE_NEXT_ENABLED, true);
		defaultProperties.put(PROPERTY_CHOICE_CONFERENCE_REMOVE_ENABLED, false);
		
		// HashMap accepts null values, so these keys are present in the map even though they hold
		// no conference yet.
		defaultProperties.put(PROPERTY_CHOICE_SELECTED_CONFERENCE, null);
		defaultProperties.put(PROPERTY_CHOICE_OPENED_CONFERENCE, null);

		defaultProperties.put(PROPERTY_COMMON_VIEW_SIZE, ConferenceComponent.VALUE_COMMON_VIEW_SIZE);
	}
}
