package org.zalranix.npc.components.interfaces.indeximage;

import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.util.clickevent.ClickEvent;

/**
 * Declares NoSuchComponentException beyond the documented RemoteInvocationException, so callers
 * must handle both.
 */
public interface IndexControl {
	/**
	 * Method that validates if painted color is valid according to color table
	 * of the recognized image and colors in image definition.
	 * 
	 * @param imageDefinitionName
	 *            Name of the image definition.
	 * @param imageId
	 *            Id of the image.
	 * @param clickEvent
	 *            Data about painting action.
	 * @throws RemoteInvocationException
	 *             Exception thrown when image owner is not available.
	 */
	public void validateColor(String imageDefinitionName, Integer imageId,
			ClickEvent clickEvent) throws RemoteInvocationException,
			NoSuchComponentException;
}
