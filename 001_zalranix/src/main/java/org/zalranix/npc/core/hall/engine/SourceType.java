package org.zalranix.npc.core.hall.engine;

/**
 * Источник события в зале заседаний: часть зала, от которой пришло событие или к которой
 * относится связь.
 */
public enum SourceType {
	/**
	 * Constant names appear in event and relation toString output, and so in journal text.
	 */
	HALL,
	CONFERENCE_CONTROL,
	CONFERENCE_EDITOR,
	PERSONSET,
	PERSONSET_DEFAULT,
	PERSONSET_CHOICE,
	PERSONSET_PERSONFILTER,
	PERSONSET_PERSONLIST,
	PLACE,
	PLACE_IMAGE,
	PLACEDEV,
	THEME,
	DEMO,
	XFile
}
