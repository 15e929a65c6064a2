/*
 * Shared string keys: property names that PSChoiceModel seeds with defaults and PSChoiceControl
 * updates via changeProperty, plus action names each equal to a PSChoiceControl method name.
 */
package org.zalranix.npc.hall.personset.state.choice;

public interface PSChoiceProperties {
    //Sta³e definiuj¹ce w³aœciwoœci z klasy PSChoiceModel
    public static final String PROPERTY_BUTTON_CREATE_SELECTED = "propertyBtnCreateSelected";
    public static final String PROPERTY_NAME = "propertyName";
    public static final String PROPERTY_LIST = "propertyList";
    public static final String PROPERTY_LIST_SELECTED_ITEM = "propertyListSelectedItem";
    /**
     * The controller sets this true when no current person set exists or the current one is
     * deleted.
     */
    public static final String PROPERTY_BUTTON_CANCEL_BLOCKED = "propertyButtonCancelBlocked";
    public static final String PROPERTY_PERSON_SET = "propertyPersonSet";

    //Sta³e definiuj¹ce akcje z klasy PSChoiceControl
    public static final String ACTION_DELETE = "actionDelete";
    public static final String ACTION_OK = "actionOk";
    public static final String ACTION_CANCEL = "actionCancel";
    public static final String ACTION_LIST_SELECTION_CHANGED = "actionListSelectionChanged";
    /**
     * The value is spelled "Rb" and "Stat", matching the actionRbStatChanged method, not this
     * constant's name.
     */
    public static final String ACTION_RADIO_BUTTON_STATE_CHANGED = "actionRbStatChanged";
}
