package org.zalranix.npc.faces;

import java.awt.Component;
import java.awt.Image;

import org.zalranix.npc.faces.helper.NPCFacePictureDrawerHelper;

public class NPCFacePictureDrawer extends NPCFacePictureDrawerHelper {
	private static final long serialVersionUID = 3693378729745577656L;

	/*
	 * Shows the picture stored under the given key.
	 */
	@Override
	public void onKey(final String linkName, final Integer key){this.gui.setImage(this.imgMap.get(key),true);}

	/*
	 * Stores the picture under its key, waits until it is loaded and hands it
	 * to the GUI without showing it yet.
	 */
	@Override
	public void onPicture(final String linkName, final Image picture, final Integer key){
		// A key that is already stored is overwritten, so onKey shows the latest picture for it.
		this.imgMap.put(key, picture);
		this.mt.addImage(picture, key);
		try {
			// Blocks the caller until the tracker reports this key's images finished, so the GUI
			// never receives a half-loaded picture.
			this.mt.waitForID(key);
			this.gui.setImage(this.imgMap.get(key),false);
		} catch (final InterruptedException e) {
			// Clears the interrupt flag, so the picture stays stored but is never handed to the
			// GUI.
			Thread.interrupted();
			e.printStackTrace();
		}
	}

	@Override
	public Component getComponent(final String linkName){return this.gui;}

}
