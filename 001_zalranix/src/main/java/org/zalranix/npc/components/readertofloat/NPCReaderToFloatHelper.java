/*
 * Base for the reader-to-float component: it keeps a map from link name to the listeners attached
 * by linkOut, which the subclass walks to deliver each reading.
 */
package org.zalranix.npc.components.readertofloat;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.DoubleValue;
import org.zalranix.npc.components.interfaces.ReaderListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

public abstract class NPCReaderToFloatHelper extends NPCAbstractComponent
		implements ReaderListener {
	private static final long serialVersionUID = 9053559126006667253L;
	public static final String LINK_IN_READER="InReader";
	public static final String LINK_OUT="Out";
	//wartosc value jest taka sama dla wszystkich elementow ponizszego vectora
	protected Map<String, Vector<DoubleValue>> doubleListeners;//<link,vector>
	
	public NPCReaderToFloatHelper() {
		doubleListeners=new HashMap<String, Vector<DoubleValue>>();
	}
	/**
	 * Appends the listener under its link name, creating the vector on first use; duplicates are
	 * kept, so a listener linked twice gets each value twice.
	 */
	public void linkOut(DoubleValue floatListener, String floatListenerLinkName) {
		Vector<DoubleValue> points = doubleListeners.get(floatListenerLinkName);
		if(points==null)
			points=new Vector<DoubleValue>();
		points.add(floatListener);
		// Put matters only for a newly created vector; e.g. linkOut(a,"Out") then linkOut(b,"Out")
		// leaves "Out" mapped to [a, b].
		doubleListeners.put(floatListenerLinkName, points);
	}
}
