/*
 * Base for the button group component: it records each NPCFaceButton linked to it, with the link
 * name used later to fetch that button's Swing button, and gives lazy access to the component's
 * logger.
 */
package org.zalranix.npc.components.buttongroup;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.components.interfaces.NPCFaceButton;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.loger.NPCLogger;

public class NPCButtonGroupHepler extends NPCAbstractComponent {
	
	public static final String LINK_OUT_GET_BUTTON = "OutGetButton";
	
	/**
	 * The map is keyed by button, so linking the same button twice keeps only the latest link
	 * name.
	 */
	private Map<NPCFaceButton, String> buttons;
	private NPCLogger logger;
	
	public NPCButtonGroupHepler(){
		buttons = new HashMap <NPCFaceButton, String>();
	}
	
	public NPCLogger getLogger() {
		// The logger is fetched from the owning instance on first use and then cached, and a call
		// made before an instance exists throws IllegalArgumentException.
		if(logger == null){
			NPCInstance instance = getInstance();
			if(instance == null){
				throw new IllegalArgumentException("Instance is null.");
			}
			NPCComponentName componentName = getComponentName();
			logger = instance.getLogger(componentName);
		}
		return logger;
	}
	
	public Map<NPCFaceButton, String> getButtons(){
		return buttons;
	}
	
	public void linkOutGetButton(NPCFaceButton button, String inLinkName){
		buttons.put(button, inLinkName);
	}

}
