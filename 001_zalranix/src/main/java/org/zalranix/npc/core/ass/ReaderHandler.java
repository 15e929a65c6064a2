/*
 * Pairs a Reader with its link name; both are set once in the constructor and afterwards only read
 * through getters.
 */
package org.zalranix.npc.core.ass;

import org.zalranix.npc.components.interfaces.Reader;

public class ReaderHandler {
	private Reader reader;
	private String readerLinkName;
	
	public ReaderHandler(Reader reader, String readerLinkName) {
		this.reader = reader;
		this.readerLinkName = readerLinkName;
	}

	public Reader getReader() {
		return reader;
	}

	public String getReaderLinkName() {
		return readerLinkName;
	}
	
	
}
