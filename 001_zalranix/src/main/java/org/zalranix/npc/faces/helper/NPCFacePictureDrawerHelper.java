/*
 * Base for a face component that receives pictures and hands them to a drawing panel. The
 * constructor prepares an empty key-to-image map and a MediaTracker that subclasses use to wait
 * for loading. init must run before any picture callback, since it creates the panel from the
 * component's position and size and marks the status INITED.
 */
package org.zalranix.npc.faces.helper;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.components.interfaces.PictureListener;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.components.NPCServiceable;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.faces.gui.NPCFacePictureDrawerGUI;

public abstract class NPCFacePictureDrawerHelper extends NPCAbstractFaceComponent implements PictureListener {
	private static final long serialVersionUID = 2876954619922512205L;

	public static final String LINK_IN_PICTURE = "InPicture";
	public static final String LINK_IN_FACE = "InFaceComponent";
	protected NPCFacePictureDrawerGUI gui;
	/**
	 * Keys double as MediaTracker IDs in subclasses, so a waited-for ID and a map lookup find the
	 * same picture; a repeated key replaces the earlier image.
	 */
	protected Map<Integer, Image> imgMap;
	protected MediaTracker mt;

	public NPCFacePictureDrawerHelper() {
		super(0, 0, 0, 100);
		// the tracker only needs some component to observe the loading images
		this.mt = new MediaTracker(new Component() {
			private static final long serialVersionUID = -6781794365720347422L;
		});
		this.imgMap = new HashMap<Integer, Image>();
	}

	@Override
	public synchronized void init() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		// gui stays null until this point; the new panel has no image and starts hidden.
		this.gui = new NPCFacePictureDrawerGUI(null, this.getPositionX(), this.getPositionY(), this.getSizeWidth(),
											   this.getSizeHeight());
		this.gui.repaint();
		this.currentStatus = NPCServiceable.Status.INITED;
	}


}
