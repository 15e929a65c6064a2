/*
 * Builds a door driven by a single reader: linkOutReader wraps the given Reader and monitor name
 * in a ReaderHandler and registers it with the inherited authManager.
 */
package org.zalranix.npc.components.ass.onereaderdoor;

import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.core.ass.AbstractDoor;
import org.zalranix.npc.core.ass.ReaderHandler;

/**
 * Komponent drzwi inicjowany jednym systemem wejsciowym.
 */
public class OneReaderDoor extends AbstractDoor {

	private static final long serialVersionUID = -9188564063113562406L;

	public final static String READER_LISTENER_LINK_NAME = "ReaderListenerLink";

	public void linkOutReader(final Reader computationalDevice, final String readerMonitorName) {

		// Each call registers under the same fixed link name.
		authManager.addReader(READER_LISTENER_LINK_NAME, new ReaderHandler(computationalDevice, readerMonitorName));

	}

}
