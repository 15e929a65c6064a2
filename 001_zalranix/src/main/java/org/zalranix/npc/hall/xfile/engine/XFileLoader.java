/*
 * Declares the read side of a folder-based store: set a root path, then load the conference, theme
 * and voices index maps, each mapping an object to its integer subfolder index.
 */
package org.zalranix.npc.hall.xfile.engine;

import java.io.IOException;
import java.util.HashMap;

import org.zalranix.npc.hall.xfile.data.v1.XHallConference;
import org.zalranix.npc.hall.xfile.data.v1.XHallTheme;
import org.zalranix.npc.hall.xfile.data.v1.XHallVoices;

public interface XFileLoader {

	public abstract void setXFilePath(String path) throws IOException;
	
	public abstract HashMap<XHallConference, Integer> loadConferenceList()
			throws IOException, ClassNotFoundException;

	/**
	 * Call loadConferenceList first; the shown implementation finds the conference folder through
	 * the map that load stored.
	 */
	public abstract HashMap<XHallTheme, Integer> loadThemeList(XHallConference xConference)
			throws IOException, ClassNotFoundException;

	public abstract HashMap<XHallVoices, Integer> loadVoicesList(XHallConference xConference,
			XHallTheme xTheme) throws IOException, ClassNotFoundException;

}
