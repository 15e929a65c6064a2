/*
 * Resolves resources by absolute classpath paths and returns them either as AWT images or as URLs.
 * The constants hold such paths for a sound file and two images kept beside this class.
 */
package org.zalranix.npc.core.dbadmin.resource;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

public class Resources {
	public final static String WAV_VIOLATION = "/org/zalranix/npc/core/dbadmin/resource/Violation.wav";
	public final static String IMAGE_ANIMATED_QUESTION = "/org/zalranix/npc/core/dbadmin/resource/que.gif";
	public final static String IMAGE_WAIT_CLIENT_AUTHORIZATION = "/org/zalranix/npc/core/dbadmin/resource/cliwait.png";
	
	
	/********************************************************
	*
	* Get image resource
	* resourceName - Resource name (in full path) 
    *  for example "/org/zalranix/npc/core/dbadmin/resource/bin.png"
    * 
	********************************************************/
	public static Image getImageResource(final String resourceName) {
		Image image = null;
		// A leading slash makes Class.getResource resolve the name from the classpath root instead
		// of this class's package, and it returns null when nothing matches.
		URL imgURL = Resources.class.getResource(resourceName);
		Toolkit tk = Toolkit.getDefaultToolkit();
		// Toolkit.getImage returns at once and loads pixels later, so the image's size may not be
		// known yet.
		image = tk.getImage(imgURL);
		return image;
	}
	/********************************************************
	*
	* Get URL image resource
	* resourceName - Resource name (in full path) 
    *  for example "/org/zalranix/npc/core/dbadmin/resource/bin.png"
    * 
	********************************************************/
	public static URL getResourceURL(final String resourceName) {
		final URL imgURL = Resources.class.getResource(resourceName);
		return imgURL;
	}
}
