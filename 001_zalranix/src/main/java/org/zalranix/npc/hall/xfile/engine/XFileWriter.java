/*
 * Declares the write side: set the root path, then store one voices object under its conference
 * and theme, adding index entries where missing.
 */
package org.zalranix.npc.hall.xfile.engine;

import java.io.IOException;

import org.zalranix.npc.hall.xfile.data.v1.XHallConference;
import org.zalranix.npc.hall.xfile.data.v1.XHallTheme;
import org.zalranix.npc.hall.xfile.data.v1.XHallVoices;

public interface XFileWriter{

	public void writeVoices(XHallConference xConference, XHallTheme xTheme, XHallVoices xVoices) throws IOException, ClassNotFoundException;

	public void setXFilePath(String string) throws IOException;
}
