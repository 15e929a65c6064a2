/*
 * Sets the starting property values for the person-set model: no table, person set or selected
 * row, a placeholder name, and the EDIT system state.
 */
package org.zalranix.npc.hall.personset.state.def.model;

import java.util.HashMap;

import org.zalranix.npc.core.hall.AbstractModel;
import org.zalranix.npc.core.hall.engine.SystemState;
import org.zalranix.npc.hall.personset.state.def.PSDefaultProperties;

public class PSDefaultModel extends AbstractModel implements PSDefaultProperties {

	static {
		// initial values of the model properties
		defaultProperties = new HashMap();
    	defaultProperties.put("propertyTable", null);
    	defaultProperties.put("propertyName", "Набор не выбран");
    	defaultProperties.put("propertySystemState", SystemState.EDIT);
    	defaultProperties.put("propertySelectedItem", null);
    	defaultProperties.put("propertyPersonSet", null);
	}

    public PSDefaultModel() {
	}
}
