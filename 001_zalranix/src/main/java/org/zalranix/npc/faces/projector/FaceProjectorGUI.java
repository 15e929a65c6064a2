/*
 * Describes how the projector face is drawn: a vertical orientation and a map from state names to
 * classpath SVG resource paths. getResourceMap builds a fresh HashMap on each call, holding eight
 * entries.
 */
package org.zalranix.npc.faces.projector;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButtonGUI;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFaceButtonGUI;

public class FaceProjectorGUI extends AbstractFace8StateButtonGUI
{
	private static final long serialVersionUID = 2958360217831423762L;
	@Override
	public AbstractFaceButtonGUI.Orientation getOrientation()
	{
		return AbstractFaceButtonGUI.Orientation.VERTICAL;
	}
	
	/**
	 * Keys mix hyphen and underscore separators (on-default, on_pressed), so lookups must match
	 * them exactly, since HashMap compares String keys with equals.
	 */
	@Override
	public Map<String, String> getResourceMap() 
	{
		Map<String, String> stateSVGImages = new HashMap<String, String>();
		
		stateSVGImages.put("offline", "/org/zalranix/npc/resources/projector/ProjectorOffline.svg");
		stateSVGImages.put("on-default", "/org/zalranix/npc/resources/projector/ProjectorOnDefault.svg");
		stateSVGImages.put("off-default", "/org/zalranix/npc/resources/projector/ProjectorOffDefault.svg");
		stateSVGImages.put("on_pressed", "/org/zalranix/npc/resources/projector/ProjectorOnPressed.svg");
		stateSVGImages.put("off_pressed", "/org/zalranix/npc/resources/projector/ProjectorOffPressed.svg");
		stateSVGImages.put("off_manual", "/org/zalranix/npc/resources/projector/ProjectorOffManual.svg");
		stateSVGImages.put("on_manual", "/org/zalranix/npc/resources/projector/ProjectorOnManual.svg");
		// Eighth entry; turning-on gets no pressed or manual variant in this map.
		stateSVGImages.put("turning-on", "/org/zalranix/npc/resources/projector/ProjectorTurningOn.svg");
		
		return stateSVGImages;
	}
	

}
