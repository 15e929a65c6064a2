package org.zalranix.npc.core.loger.appender;

import java.util.List;

import org.zalranix.npc.components.interfaces.NPCLogFileListener;

/**
 * Implemented by appenders that hand finished log files to registered listeners.
 */
public interface AppenderWithFileListeners {

	/*
	 * @return not null, but empty list in the case of absence of listeners
	 */
	List<NPCLogFileListener> getListeners();
	
	void addListener(NPCLogFileListener listener);
	
}
