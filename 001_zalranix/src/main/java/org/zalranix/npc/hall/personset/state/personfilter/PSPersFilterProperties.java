/*
 * Shared keys for the person filter: three model property names and two action commands whose
 * values equal the control's actionOk and actionCancel method names.
 */
package org.zalranix.npc.hall.personset.state.personfilter;

public interface PSPersFilterProperties {

	public static final String PROPERTY_F= "propertyF";
	public static final String PROPERTY_I= "propertyI";
	public static final String PROPERTY_O= "propertyO";
	
	public static final String ACTION_OK = "actionOk";
	public static final String ACTION_CANCEL = "actionCancel";
	
}
