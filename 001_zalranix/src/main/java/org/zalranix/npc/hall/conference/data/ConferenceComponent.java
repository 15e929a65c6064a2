/*
 * Holds the shared string keys for the conference screens: ACTION_ names for user actions and
 * PROPERTY_ keys under which values are stored, grouped by the MAIN, CHOICE, CREATION and EDITING
 * stages, plus COMMON entries for the view. The interface declares no methods. Implementing it, as
 * the model classes do, lets them refer to these constants unqualified, and they fill their
 * defaultProperties maps with the PROPERTY_ keys. It also fixes the default view size that those
 * models share.
 */
package org.zalranix.npc.hall.conference.data;

import java.awt.Dimension;

public interface ConferenceComponent {

	/**
	 * Main-screen actions, which pair by name with PROPERTY_MAIN_CONFERENCE_CHOICE_ENABLED and
	 * PROPERTY_MAIN_CONFERENCE_EDIT_ENABLED; MainModel starts these at true and false, so choosing
	 * is enabled before editing is.
	 */
	public static final String ACTION_MAIN_CHOOSE_CONFERENCE = "actionMainChooseConference";
	public static final String ACTION_MAIN_EDIT_CONFERENCE = "actionMainEditConference";

	/**
	 * Choice-stage actions; the CREATE_SELECT and CHOICE_SELECT pair matches the
	 * PROPERTY_CHOICE_CONFERENCE_CREATE_SELECTED and PROPERTY_CHOICE_CONFERENCE_CHOICE_SELECTED
	 * flags, which ChoiceModel starts as true and false.
	 */
	public static final String ACTION_CHOICE_CONFERENCE_CREATE_SELECT = "actionChoiceConferenceCreateSelect";
	public static final String ACTION_CHOICE_CONFERENCE_CHOICE_SELECT = "actionChoiceConferenceChoiceSelect";
	public static final String ACTION_CHOICE_CONFERENCE_SELECT = "actionChoiceConferenceSelect";
	public static final String ACTION_CHOICE_CONFERENCE_REMOVE = "actionChoiceConferenceRemove";
	public static final String ACTION_CHOICE_CONFERENCE_NEXT = "actionChoiceConferenceNext";
	public static final String ACTION_CHOICE_CONFERENCE_BACK = "actionChoiceConferenceBack";
	
	/**
	 * The opened conference is kept apart from the selected one: ChoiceModel has separate
	 * PROPERTY_CHOICE_OPENED_CONFERENCE and PROPERTY_CHOICE_SELECTED_CONFERENCE entries, and both
	 * are null at first.
	 */
	public static final String ACTION_CHOICE_OPENED_CONFERENCE_CHANGE = "actionChoiceOpenedConferenceChange";
	public static final String ACTION_CHOICE_CONFERENCE_FINISH = "actionChoiceConferenceFinish";
	public static final String ACTION_CHOICE_CONFERENCE_CANCEL = "actionChoiceConferenceCancel";

	/**
	 * Creation-stage actions; the editing group below repeats the same seven suffixes and adds
	 * ACTION_EDITING_CONFERENCE_CHANGE.
	 */
	public static final String ACTION_CREATION_CONFERENCE_CHANGE_NAME = "actionCreationConferenceChangeName";
	public static final String ACTION_CREATION_CONFERENCE_CHANGE_DATE = "actionCreationConferenceChangeDate";
	public static final String ACTION_CREATION_CONFERENCE_NEXT = "actionCreationConferenceNext";
	public static final String ACTION_CREATION_CONFERENCE_BACK = "actionCreationConferenceBack";
	public static final String ACTION_CREATION_CONFERENCE_FINISH = "actionCreationConferenceFinish";
	public static final String ACTION_CREATION_CONFERENCE_CANCEL = "actionCreationConferenceCancel";
	public static final String ACTION_CREATION_CONFERENCE_COLLECTION_CHANGE = "actionCreationConferenceCollectionChange";

	public static final String ACTION_EDITING_CONFERENCE_CHANGE_NAME = "actionEditingConferenceChangeName";
	public static final String ACTION_EDITING_CONFERENCE_CHANGE_DATE = "actionEditingConferenceChangeDate";
	public static final String ACTION_EDITING_CONFERENCE_NEXT = "actionEditingConferenceNext";
	public static final String ACTION_EDITING_CONFERENCE_BACK = "actionEditingConferenceBack";
	public static final String ACTION_EDITING_CONFERENCE_FINISH = "actionEditingConferenceFinish";
	public static final String ACTION_EDITING_CONFERENCE_CANCEL = "actionEditingConferenceCancel";
	public static final String ACTION_EDITING_CONFERENCE_COLLECTION_CHANGE = "actionEditingConferenceCollectionChange";
	public static final String ACTION_EDITING_CONFERENCE_CHANGE = "actionEditingConferenceChange";
	
	/**
	 * View actions that belong to no single stage, named to pair with
	 * PROPERTY_COMMON_VIEW_LOCATION and PROPERTY_COMMON_VIEW_SIZE.
	 */
	public static final String ACTION_COMMON_VIEW_MOVED = "actionCommonViewMoved";
	public static final String ACTION_COMMON_VIEW_RESIZED = "actionCommonViewResized";
	
	
	/**
	 * Each property value below is used as a key in a HashMap of defaults, so the strings must
	 * stay distinct; a repeated value would make one default overwrite another in the same map.
	 */
	public static final String PROPERTY_MAIN_CONFERENCE = "propertyMainConference";
	public static final String PROPERTY_MAIN_CONFERENCE_CHOICE_ENABLED = "propertyMainConferenceChoiceEnabled";
	public static final String PROPERTY_MAIN_CONFERENCE_EDIT_ENABLED = "propertyMainConferenceEditEnabled";

	/**
	 * Lock flags for the person set, hall and theme, all false in MainModel's defaults.
	 */
	public static final String PROPERTY_MAIN_CONFERENCE_PERSONSET_LOCK = "propertyMainConferencePersonSetLock";
	public static final String PROPERTY_MAIN_CONFERENCE_HALL_LOCK = "propertyMainConferenceHallLock";
	public static final String PROPERTY_MAIN_CONFERENCE_THEME_LOCK = "propertyMainConferenceThemeLock";
	
	/**
	 * Choice-stage keys; the collection key defaults to an empty HashSet<String> in ChoiceModel.
	 */
	public static final String PROPERTY_CHOICE_SELECTED_CONFERENCE = "propertyChoiceSelectedConference";
	public static final String PROPERTY_CHOICE_OPENED_CONFERENCE = "propertyChoiceOpenedConference";
	public static final String PROPERTY_CHOICE_CONFERENCE_CHOICE_SELECTED = "propertyChoiceConferenceChoiceSelected";
	public static final String PROPERTY_CHOICE_CONFERENCE_CHOICE_ENABLED = "propertyChoiceConferenceChoiceEnabled";
	public static final String PROPERTY_CHOICE_CONFERENCE_CREATE_SELECTED = "propertyChoiceConferenceCreateSelected";
	public static final String PROPERTY_CHOICE_CONFERENCE_NEXT_ENABLED = "propertyChoiceConferenceNextEnabled";
	public static final String PROPERTY_CHOICE_CONFERENCE_BACK_ENABLED = "propertyChoiceConferenceBackEnabled";
	public static final String PROPERTY_CHOICE_CONFERENCE_FINISH_ENABLED = "propertyChoiceConferenceFinishEnabled";
	public static final String PROPERTY_CHOICE_CONFERENCE_REMOVE_ENABLED = "propertyChoiceConferenceRemoveEnabled";
	public static final String PROPERTY_CHOICE_CONFERENCE_CANCEL_ENABLED = "propertyChoiceConferenceCancelEnabled";
	public static final String PROPERTY_CHOICE_CONFERENCE_COLLECTION = "propertyChoiceConferenceCollection";

	/**
	 * Editing-stage keys; in EditingModel the name starts null and the date starts as a long of
	 * epoch milliseconds from System.currentTimeMillis.
	 */
	public static final String PROPERTY_EDITING_CONFERENCE = "propertyEditingConference";
	public static final String PROPERTY_EDITING_CONFERENCE_NAME ="propertyEditingConferenceName";
	public static final String PROPERTY_EDITING_CONFERENCE_DATE ="propertyEditingConferenceDate";
	public static final String PROPERTY_EDITING_CONFERENCE_NEXT_ENABLED = "propertyEditingConferenceNextEnabled";
	public static final String PROPERTY_EDITING_CONFERENCE_BACK_ENABLED = "propertyEditingConferenceBackEnabled";
	public static final String PROPERTY_EDITING_CONFERENCE_FINISH_ENABLED = "propertyEditingConferenceFinishEnabled";
	public static final String PROPERTY_EDITING_CONFERENCE_CANCEL_ENABLED = "propertyEditingConferenceCancelEnabled";
	public static final String PROPERTY_EDITING_CONFERENCE_COLLECTION = "propertyEditingConferenceCollection";
	
	/**
	 * Creation-stage keys; in CreationModel they default to the same value types as the matching
	 * editing keys.
	 */
	public static final String PROPERTY_CREATION_CONFERENCE_NAME = "propertyCreationConferenceName";
	public static final String PROPERTY_CREATION_CONFERENCE_DATE = "propertyCreationConferenceDate";
	public static final String PROPERTY_CREATION_CONFERENCE_NEXT_ENABLED = "propertyCreationConferenceNextEnabled";
	public static final String PROPERTY_CREATION_CONFERENCE_BACK_ENABLED = "propertyCreationConferenceBackEnabled";
	public static final String PROPERTY_CREATION_CONFERENCE_FINISH_ENABLED = "propertyCreationConferenceFinishEnabled";
	public static final String PROPERTY_CREATION_CONFERENCE_CANCEL_ENABLED = "propertyCreationConferenceCancelEnabled";
	public static final String PROPERTY_CREATION_CONFERENCE_COLLECTION = "propertyCreationConferenceCollection";
	
	/**
	 * Keys not tied to a stage: the view size key appears in the choice, creation and editing
	 * defaults, and the system state key appears in MainModel, set to SystemState.EDIT.
	 */
	public static final String PROPERTY_COMMON_VIEW_SIZE = "propertyCommonViewSize";
	public static final String PROPERTY_COMMON_VIEW_LOCATION = "propertyCommonViewLocation";
	public static final String PROPERTY_COMMON_SYSTEM_STATE = "propertyCommonSystemState";
	
	/**
	 * A single Dimension of 500 by 500, created when the interface is initialized and stored as
	 * the view size default in ChoiceModel, CreationModel and EditingModel. Dimension's width and
	 * height are public fields, so a change to this object reaches every defaults map that holds
	 * it.
	 */
	public static final Dimension VALUE_COMMON_VIEW_SIZE = new Dimension(500,500);
}
