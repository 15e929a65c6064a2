package org.zalranix.npc.components.interfaces.panoramic;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Panel interface for panoramic panel component.
 */
public interface PanoramicPanel {
	/**
	 * Returns panel.
	 * 
	 * @return Panorama panel.
	 */
	public Component getGUI();

	/**
	 * Allows setting panel room. Marks that it moved to next room.
	 * 
	 * @param panoramicRoom
	 *            Panoramic room.
	 */
	public void setRoom(PanoramicRoom panoramicRoom);

	/**
	 * Allows scaling panel on the panel instance.
	 * @param objectName Name of the object for which scaling is performed.
	 * @param scale Scaling factor based on original size of the object.
	 */
	public void scale(String objectName, Dimension scale);
}
