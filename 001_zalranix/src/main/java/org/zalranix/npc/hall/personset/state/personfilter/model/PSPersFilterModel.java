/*
 * Declares the person filter model, whose static block sets the three filter property keys to null
 * as their default values when the class loads.
 */
package org.zalranix.npc.hall.personset.state.personfilter.model;

import java.util.HashMap;

import org.zalranix.npc.core.hall.AbstractModel;
import org.zalranix.npc.hall.personset.state.personfilter.PSPersFilterProperties;

/**
 * Person Filter's Model. 
 */
public class PSPersFilterModel extends AbstractModel implements PSPersFilterProperties{
	
	
	static {
		defaultProperties = new HashMap<Object,Object>();
		defaultProperties.put(PROPERTY_F,null);
		defaultProperties.put(PROPERTY_I,null);
		defaultProperties.put(PROPERTY_O,null);
	}

}
