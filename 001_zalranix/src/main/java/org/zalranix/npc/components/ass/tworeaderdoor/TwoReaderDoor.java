/*
 * Door with two outside readers, each wrapped with its link name in a ReaderHandler and handed to
 * the inherited authManager.
 */
package org.zalranix.npc.components.ass.tworeaderdoor;

import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.core.ass.AbstractDoor;
import org.zalranix.npc.core.ass.ReaderHandler;

public class TwoReaderDoor extends AbstractDoor {

	private static final long serialVersionUID = -1820669322839190969L;

	/**
	 * Registers under the key ReaderListenerLinkA, which differs from the key linkOutReaderB uses.
	 */
	public void linkOutReaderA(Reader art, String readerLinkName) {
		authManager.addReader("ReaderListenerLinkA", new ReaderHandler(art, readerLinkName));
	}

	public void linkOutReaderB(Reader art, String readerLinkName) {
		authManager.addReader("ReaderListenerLinkB", new ReaderHandler(art, readerLinkName));
	}

}
