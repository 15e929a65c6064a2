/*
 * Holds the link names and the reader wired in through linkOutReader, which the beeper subclass
 * hands to each Beep it starts.
 */
package org.zalranix.npc.components.beeper;

import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

public abstract class NPCBeeperHelper extends NPCAbstractComponent implements SensorListener{
	
	
	public static final String LINK_IN_CONTROL="InControl"; 
	
	public static final String LINK_OUT_READER="OutReader"; 
	
	protected Reader reader;
	
	protected String readerLinkName;
	
	public NPCBeeperHelper() {
		super();
		
	}
	
	/**
	 * Until this is called, reader and readerLinkName stay null.
	 */
	public void linkOutReader(Reader reader, String linkName ){
		this.reader=reader;
		this.readerLinkName=linkName;
	}
}
