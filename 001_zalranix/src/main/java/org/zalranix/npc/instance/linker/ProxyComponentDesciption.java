/*
 * Serializable value sent in place of a linking-interface argument, carrying only the name of the
 * proxy component registered for that argument.
 */
package org.zalranix.npc.instance.linker;

import java.io.Serializable;

import org.zalranix.npc.core.components.NPCComponentName;

public class ProxyComponentDesciption implements Serializable{

	private static final long serialVersionUID = -8270615393716688970L;
	
	private NPCComponentName componentName; 
	
	public ProxyComponentDesciption(NPCComponentName componentName) {
		this.componentName = componentName;
	}

	public NPCComponentName getComponentName(){
		return this.componentName;
	}
	
}
