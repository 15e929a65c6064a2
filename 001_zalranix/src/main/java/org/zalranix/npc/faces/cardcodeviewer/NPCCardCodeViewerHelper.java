/*
 * Supplies the card code viewer's fixed layout defaults by passing position (10, 10) and size 150
 * by 20 to the parent face component. It declares the reader and float-value interfaces without
 * implementing them, leaving their methods to the concrete subclass.
 */
package org.zalranix.npc.faces.cardcodeviewer;

import org.zalranix.npc.components.interfaces.FloatValue;
import org.zalranix.npc.components.interfaces.ReaderListener;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;

public abstract class NPCCardCodeViewerHelper extends NPCAbstractFaceComponent implements ReaderListener, FloatValue {

	private static final long serialVersionUID = 314320260373929674L;

	public static final Integer DEFAULT_POSITION_X = 10;

	public static final Integer DEFAULT_POSITION_Y = 10;

	public static final Integer DEFAULT_SIZE_WIDTH = 150;
	
	public static final Integer DEFAULT_SIZE_HEIGHT = 20;

	public static final String LINK_IN = "In";
	
	public NPCCardCodeViewerHelper() {
		super(DEFAULT_POSITION_X,DEFAULT_POSITION_Y,DEFAULT_SIZE_WIDTH,DEFAULT_SIZE_HEIGHT);
	}

}
