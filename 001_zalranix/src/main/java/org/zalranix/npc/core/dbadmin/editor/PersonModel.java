/*
 * Person item model that passes its two event names to AbstractMultiItemModel; observers compare
 * notification arguments against these constants with equals.
 */
package org.zalranix.npc.core.dbadmin.editor;

import org.zalranix.npc.core.db.npcdata.Person;

public class PersonModel extends AbstractMultiItemModel<Person> {
	
	public static final String EVENT_PERSON_LIST_UPDATED	= "PERSON LIST UPDATED EVENT";
	public static final String EVENT_SELECTED_PERSON_UPDATED	= "SELECTED PERSON UPDATED EVENT";

	public PersonModel() {
		super(EVENT_SELECTED_PERSON_UPDATED, EVENT_PERSON_LIST_UPDATED);
	}

}
