/*
 * Extends the simple logger handler with a log call that also carries an FBSStatus along with
 * logger, source, type and message.
 */
package org.zalranix.npc.core.fbs.interfaces;

import org.zalranix.npc.components.interfaces.NPCSimpleLoggerHandler;
import org.zalranix.npc.core.fbs.FBSStatus;
import org.zalranix.npc.core.loger.LogType;

public interface NPCFBSLoggerHandler extends NPCSimpleLoggerHandler {
	
	public void log(String loggerName,String fromName,LogType logType,FBSStatus status,String message);

}
