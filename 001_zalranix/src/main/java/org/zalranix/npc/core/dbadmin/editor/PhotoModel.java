/*
 * Single-item model holding the selected Photo, announcing changes with
 * EVENT_SELECTED_PHOTO_UPDATED.
 */
package org.zalranix.npc.core.dbadmin.editor;

import org.zalranix.npc.core.db.npcdata.Photo;

public class PhotoModel extends AbstractItemModel<Photo> {

	public static final String EVENT_SELECTED_PHOTO_UPDATED = "EventSelectedPhotoUpdated";

	public PhotoModel() {
		super(EVENT_SELECTED_PHOTO_UPDATED);
	}

	

}
