/*
 * Holds string keys for a default state: PROPERTY_ constants name model properties and ACTION_
 * constants name controller actions. Each value here is distinct, so a key compared by string
 * value cannot be mistaken for another.
 */
package org.zalranix.npc.hall.personset.state.def;

public interface PSDefaultProperties {
    /**
     * Same text as the literal the choice view compares against, so editing either one alone
     * breaks the match.
     */
    public static final String PROPERTY_NAME = "propertyName";
    public static final String PROPERTY_TABLE = "propertyTable";
    public static final String PROPERTY_SYSTEM_STATE = "propertySystemState";
    public static final String PROPERTY_SELECTED_ITEM = "propertySelectedItem";
    public static final String PROPERTY_PERSON_SET = "propertyPersonSet";
    public static final String ACTION_ADD_PERSON = "actionAddPerson";
    public static final String ACTION_REMOVE_PERSON = "actionRemovePerson";
    public static final String ACTION_CHANGE_NAME = "actionChangeName";
    public static final String ACTION_CHANGE_PERSON_SET = "actionChangePersonSet";
    public static final String ACTION_PERSON_SET_CHANGED = "actionPersonSetChanged";
    public static final String ACTION_TABLE_SELECTION_CHANGED = "actionTableSelectionChanged";
    public static final String ACTION_ROW_CHANGED = "actionRowChanged";
    public static final String ACTION_SYSTEM_STATE_CHANGED = "actionSystemStateChanged";
}
