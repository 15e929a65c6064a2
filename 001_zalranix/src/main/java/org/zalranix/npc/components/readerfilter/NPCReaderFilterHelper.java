/*
 * Holds the state the reader filter shares: the kept card number, the control flag and the number
 * listeners grouped by link name. linkOut wires listeners in, and the subclass fills and reads
 * these fields as signals arrive.
 */
package org.zalranix.npc.components.readerfilter;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.NumberListener;
import org.zalranix.npc.components.interfaces.ReaderListener;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

public abstract class NPCReaderFilterHelper extends NPCAbstractComponent implements SensorListener, ReaderListener {

	private static final long serialVersionUID = -7157907650376710466L;
	public static final String LINK_IN_CONTROL = "InControl";
	public static final String LINK_IN_SEND = "InSend";
	public static final String LINK_IN_READER = "InReader";
	public static final String LINK_OUT = "Out";

	protected Long number;
	protected Boolean control;
	protected Map<String, Vector<NumberListener>> numberListeners;

	public NPCReaderFilterHelper() {
		super();
		number = null;
		// Starts false, so no card number is kept until a control signal sets it true.
		control = false;
		numberListeners = new HashMap<String, Vector<NumberListener>>();
	}

	public void linkOut(NumberListener numberListener, String numberListenerLinkName) {
		Vector<NumberListener> listeners = numberListeners.get(numberListenerLinkName);
		// The first listener under a name creates its list. Adding the same listener again adds a
		// second entry, so it would be called twice.
		if(listeners==null) {
			listeners = new Vector<NumberListener>();
		}
		listeners.add(numberListener);
		numberListeners.put(numberListenerLinkName, listeners);

	}

}
