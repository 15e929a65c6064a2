package org.zalranix.npc.components.interfaces.panoramic;

import org.zalranix.npc.core.components.NPCComponentName;

/**
 * Panoramic room interface for panoramic room component.
 */
public interface PanoramicRoom {
	/**
	 * Allows showing panel with panel id given in component name.
	 *
	 * @param panelName NPC Component name identifying panel (pano id) that should be rendered.
	 */
	public void showPanel(NPCComponentName panelName);
}
