/*
 * Callback that is handed a ready log file and a deleteFile flag; it may throw IOException.
 */
package org.zalranix.npc.components.interfaces;

import java.io.File;
import java.io.IOException;

public interface NPCLogFileListener {

  public void fileReady(File file, boolean deleteFile) throws IOException;

}
