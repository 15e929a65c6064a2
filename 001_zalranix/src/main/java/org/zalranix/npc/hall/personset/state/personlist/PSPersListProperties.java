/*
 * Shared string keys for the person-list screen: two model property names and three action names
 * whose values match the control's action method names.
 */
package org.zalranix.npc.hall.personset.state.personlist;

public interface PSPersListProperties{
    
    public static final String PROPERTY_LIST =
            "propertyList";
    
    public static final String PROPERTY_LIST_SELECTED_ITEM =
            "propertyListSelectedItem";
    
    
    public static final String ACTION_OK =
    		"actionOk";
    
    public static final String ACTION_CANCEL =
    		"actionCancel";
    
    public static final String ACTION_LIST_SELECTION_CHANGED =
    		"actionListSelectionChanged";
    
    
}
