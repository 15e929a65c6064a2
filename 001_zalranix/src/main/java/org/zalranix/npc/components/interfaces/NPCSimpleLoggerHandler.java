/*
 * Serializable linking interface for writing log text to a logger identified by both a string id
 * and an NPCComponentName, at a given LogType. The three overloads add arguments step by step:
 * first a Throwable, then a foreground and a background Color. Every overload may fail with a
 * component invocation, remote invocation or missing component exception.
 */
package org.zalranix.npc.components.interfaces;

import java.awt.Color;

import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;

public interface NPCSimpleLoggerHandler extends AbstractLinkingInterface{
	public void log(String loggerId, NPCComponentName loggerName, LogType logType, String text) 
	throws ComponentInvocationException, RemoteInvocationException, NoSuchComponentException;
	
	public void log(String loggerId, NPCComponentName loggerName, LogType logType, String text, Throwable e) 
	throws ComponentInvocationException, RemoteInvocationException, NoSuchComponentException;
	
	public void log(String loggerId, NPCComponentName loggerName, LogType logType, Color color, Color bColor, String text, Throwable e)
	throws ComponentInvocationException, RemoteInvocationException, NoSuchComponentException;
}
