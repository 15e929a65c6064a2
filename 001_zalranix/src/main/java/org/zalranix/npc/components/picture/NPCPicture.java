/*
 * Loads an image from path during init, hands the image and a hash-code key to every linked
 * PictureListener on start, and afterwards resends only that key whenever a sensor reports true.
 * Listeners come from the pictureListeners map that linkOut fills, so init must run before start
 * for image and key to be set.
 */
package org.zalranix.npc.components.picture;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.ImageIcon;

import org.zalranix.npc.components.interfaces.PictureListener;
import org.zalranix.npc.core.components.NPCServiceable;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

public class NPCPicture extends NPCPictureHelper {
	/**
	 * Shared by all instances; each image is registered under its own ImageIcon hash code as the
	 * tracker ID.
	 */
	static MediaTracker pictureTracker;
	static
	{
		// MediaTracker needs some component; an empty anonymous one is enough
		Component comp = new Component() 
		{
			private static final long serialVersionUID	 = 0l;
		};
		pictureTracker = new MediaTracker(comp);
	}

	public NPCPicture() 
	{
		super();
	}
	
	public void onSensor(String linkName, Boolean value) 
	{
		 getInstance().getLogger().log(getComponentName(), LogType.DEBUG, linkName+" status="+value);
		// False sensor values are only logged; a true value sends the current key to every
		// listener on every link name.
		if (value) {
			for (String listenerLinkName : pictureListeners.keySet()) {
				for (PictureListener pictureListener : pictureListeners
						.get(listenerLinkName)) 
				{
					pictureListener.onKey(listenerLinkName, key);
				}
			}
		}
	}

	private static Image loadImage(String path) 
	{
		Image ret = null;
		if (path != null) 
		{
			ImageIcon icon = new ImageIcon(path);
			pictureTracker.addImage(icon.getImage(), icon.hashCode());
			try 
			{
				// Blocks until the tracker finishes loading this image; an interrupt makes the
				// method return null instead.
				pictureTracker.waitForID(icon.hashCode());
			} catch (InterruptedException e) 
			{
				e.printStackTrace();
				return null;
			}
			ret=icon.getImage();
		}
		return ret;
	}
	
	@Override
	public synchronized void init() throws WrongCurrentServiceStatus ,ServiceStatusChangeException 
	{
		try {
			image=loadImage(path);
			// If loadImage returned null, this throws a NullPointerException that the catch
			// prints, leaving key null, yet the status still becomes INITED.
			key = image.hashCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		currentStatus = NPCServiceable.Status.INITED;
	}

	@Override
	public synchronized void start() 
			throws WrongCurrentServiceStatus,ServiceStatusChangeException 
	{
		for (String listenerLinkName : pictureListeners.keySet()) {
			for (PictureListener pictureListener : pictureListeners
					.get(listenerLinkName)) 
			{
				pictureListener.onPicture(listenerLinkName, image, key);
			}
		}
		currentStatus = NPCServiceable.Status.STARTED;
	}
	
}
