/*
 * Holds the selected Passport and announces changes with its own event name through
 * AbstractItemModel.
 */
package org.zalranix.npc.core.dbadmin.editor;

import org.zalranix.npc.core.db.npcdata.Passport;

/**
 * Аналогично PersonModel
 */
public class PassportModel extends AbstractItemModel<Passport> {
	/**
	 * PassportPanel.update compares against this string to refresh its fields.
	 */
	public static final String EVENT_SELECTED_ITEM_UPDATED = "EventSelectedPassportUpdated";

	public PassportModel() {
		super(EVENT_SELECTED_ITEM_UPDATED);
	}

}
