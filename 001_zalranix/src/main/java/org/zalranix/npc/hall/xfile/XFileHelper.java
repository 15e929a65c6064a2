/*
 * Holds the state XFile works from: the HallManager and link name, set together by
 * linkOutHallManager, and a file URL that starts as an empty string rather than null.
 */
package org.zalranix.npc.hall.xfile;

import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.hall.HallManager;

public abstract class XFileHelper extends NPCAbstractComponent implements HallManager {
	
	HallManager hallManager;
	
	String hallManagerLinkName;
	
	protected String fileURL;
	
	public XFileHelper() {
		fileURL = "";
	}

	public String getFileURL() {
		return fileURL;
	}


	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}
	
	public void linkOutHallManager(HallManager hallManager, String linkName) {
		this.hallManager = hallManager;
		this.hallManagerLinkName = linkName;
	}	

}
