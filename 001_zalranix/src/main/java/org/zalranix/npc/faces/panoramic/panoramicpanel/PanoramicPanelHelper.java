/*
 * Abstract base holding the panoramic panel's configuration: default bounds for the parent
 * constructor, the background image path and offsets, the room, and the linked face components.
 * The values set here are read once by PanoramicPanel.initGUI during init, so they need to be set
 * before init. The link map is later walked by PanoramicPanel.scale.
 */
package org.zalranix.npc.faces.panoramic.panoramicpanel;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.components.interfaces.NPCFaceComponent;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.panoramic.PanoramicRoom;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;

/**
 * This class provide static and default values for {@link PanoramicPanel} class
 */
public abstract class PanoramicPanelHelper extends NPCAbstractFaceComponent
		implements org.zalranix.npc.components.interfaces.panoramic.PanoramicPanel,
		NPCUniversalLogicalInterface {
	private static final long serialVersionUID = -6588352714477667895L;

	/**
	 * Both offset defaults are zero, and the constructor applies them.
	 */
	public static final Integer PROPERTY_BACKGROUND_BITMAP_OFFSET_X = 0;
	public static final Integer PROPERTY_BACKGROUND_BITMAP_OFFSET_Y = 0;

	/**
	 * These defaults place the panel at (10, 10) with a size of 1024 by 768.
	 */
	public static final Integer DEFAULT_POSITION_X = 10;
	public static final Integer DEFAULT_POSITION_Y = 10;
	public static final Integer DEFAULT_SIZE_WIDTH = 1024;
	public static final Integer DEFAULT_SIZE_HEIGHT = 768;

	protected PanoramicRoom room;

	/**
	 * Maps each linked face component to its link name; linking the same component again replaces
	 * its link name instead of adding a second entry.
	 */
	protected Map<NPCFaceComponent, String> faceComponents;

	protected String backgroundBitmap;
	protected Integer backgroundBitmapOffsetX;
	protected Integer backgroundBitmapOffsetY;

	public PanoramicPanelHelper() {
		super(DEFAULT_POSITION_X, DEFAULT_POSITION_Y, DEFAULT_SIZE_WIDTH,
				DEFAULT_SIZE_HEIGHT);
		faceComponents = new HashMap<NPCFaceComponent, String>();

		setBackgroundBitmapOffsetX(PROPERTY_BACKGROUND_BITMAP_OFFSET_X);
		setBackgroundBitmapOffsetY(PROPERTY_BACKGROUND_BITMAP_OFFSET_Y);
	}

	@Override
	public void setRoom(PanoramicRoom room) {
		this.room = room;
	}

	public void linkOutFaceComponent(NPCFaceComponent faceComponent,
			String faceComponentLinkName) {
		faceComponents.put(faceComponent, faceComponentLinkName);
	}

	public void setBackgroundBitmap(String backgroundBitmap) {
		// Stores the result of getResourcePath rather than the raw argument, and PanoramicPanel
		// passes that result straight to Toolkit.createImage.
		this.backgroundBitmap = getResourcePath(backgroundBitmap);
	}

	public String getBackgroundBitmap() {
		return backgroundBitmap;
	}

	/**
	 * null is accepted here, and PanoramicPanel then leaves the panel's X offset untouched.
	 */
	public void setBackgroundBitmapOffsetX(Integer backgroundBitmapOffsetX) {
		this.backgroundBitmapOffsetX = backgroundBitmapOffsetX;
	}

	public Integer getBackgroundBitmapOffsetX() {
		return backgroundBitmapOffsetX;
	}

	public void setBackgroundBitmapOffsetY(Integer backgroundBitmapOffsetY) {
		this.backgroundBitmapOffsetY = backgroundBitmapOffsetY;
	}

	public Integer getBackgroundBitmapOffsetY() {
		return backgroundBitmapOffsetY;
	}
}
