/*
 * Puts the Swing buttons of the linked NPCFaceButton objects into one ButtonGroup, so that only
 * one of them can be selected at a time. The group is created in init, filled in start, emptied in
 * stop and dropped in destroy. Each step then hands on to the parent lifecycle method.
 */
package org.zalranix.npc.components.buttongroup;

import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

import org.zalranix.npc.components.interfaces.NPCFaceButton;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

public class NPCButtonGroup extends NPCButtonGroupHepler {
	
	private ButtonGroup buttonGroup;

	@Override
	public synchronized void init() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		buttonGroup = new ButtonGroup();
		super.init();
	}

	@Override
	public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		// linkOutGetButton fills this map before start runs, and each value is the link name
		// passed back to its button to choose which AbstractButton it hands out.
		Map<NPCFaceButton, String> buttons = getButtons();
		Iterator<NPCFaceButton> iterator = buttons.keySet().iterator();
		while(iterator.hasNext()){
			NPCFaceButton button = iterator.next();
			String linkName = buttons.get(button);
			AbstractButton groupButton = button.getButton(linkName);
			buttonGroup.add(groupButton);
		}
		super.start();
	}

	@Override
	public synchronized void stop() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		Map<NPCFaceButton, String> buttons = getButtons();
		Iterator<NPCFaceButton> iterator = buttons.keySet().iterator();
		while(iterator.hasNext()){
			NPCFaceButton button = iterator.next();
			String linkName = buttons.get(button);
			AbstractButton groupButton = button.getButton(linkName);
			// Each button is looked up again by the same link name, so if the map has not changed
			// since start, the group loses just the buttons that start added.
			buttonGroup.remove(groupButton);
		}
		super.stop();
	}

	@Override
	public synchronized void destroy() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		// Both start and stop use this group, so init must run again after destroy before either
		// one is called.
		buttonGroup = null;
		super.destroy();
	}
	
}
