package org.zalranix.npc.components.interfaces.indeximage;

import java.util.List;

import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.utils.indeximage.PictureAction;

/**
 * Both methods throw RemoteInvocationException and NoSuchComponentException, so every caller has
 * to handle either failure.
 */
public interface IndexView {
	/**
	 * Method that updates colors on image. Depending whether setPixel or
	 * copyArea operation is used it will handle such.
	 * 
	 * @param pictureActions
	 *            Data about image update operation.
	 * @throws RemoteInvocationException
	 *             Exception thrown when image owner is not available.
	 * @throws NoSuchComponentException
	 *             Exception thrown when method is called on image that is not
	 *             visible.
	 */
	public void updateColors(List<PictureAction> pictureActions)
			throws RemoteInvocationException, NoSuchComponentException;

	/**
	 * Method that resets image to its original state.
	 * 
	 * @throws RemoteInvocationException
	 *             Exception thrown when image owner is not available.
	 * @throws NoSuchComponentException
	 *             Exception thrown when method is called on image that is not
	 *             visible.
	 */
	public void resetImage() throws RemoteInvocationException,
			NoSuchComponentException;
}
