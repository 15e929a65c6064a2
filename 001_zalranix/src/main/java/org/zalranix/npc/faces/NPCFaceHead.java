/*
 * Keeps the face window placed at positionX/positionY, offset by the screen bounds that
 * UI.getDefaultDeviceGC returns for multiscreenDeviceNumber; a close request does nothing here.
 */
package org.zalranix.npc.faces;

import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;

import org.zalranix.npc.core.gui.UI;
import org.zalranix.npc.faces.gui.NPCFaceHeadGUI;
import org.zalranix.npc.faces.helper.NPCFaceHeadHelper;

public class NPCFaceHead extends NPCFaceHeadHelper {

	public NPCFaceHead() {
		super();
	}

	@Override
	protected void actionClosing(WindowEvent e) {

	}

	@Override
	protected void actionMoved(ComponentEvent e) {
		GraphicsConfiguration gc = UI.getDefaultDeviceGC(multiscreenDeviceNumber);
		NPCFaceHeadGUI gui = getGUI();
		// Positions are cut to int by intValue(), and NPCFaceHeadGUI.setLocation then adds the
		// origin of gc's bounds to them.
		gui.setLocation(gc, new Point(positionX.intValue(), positionY.intValue()));
	}
}
