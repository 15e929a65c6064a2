package org.zalranix.npc.interfaces.ass;

import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;

/**
 * Control of a standalone access point that has no contour sides, so each command has a single
 * variant without side A or B.
 */
public interface NoContourAccessPointHandler extends NPCStatusHandler, NPCPassagePoint{

	/**
	 * Разрешает проезд через точку доступа
	 * 
	 * @param name - name of ap
	 * @throws NoSuchComponentException if no accesspoint with such name
	 * @throws RemoteInvocationException if some invocation error
	 */
	public void allowPassage(String name) throws RemoteInvocationException, NoSuchComponentException;

	/**
	 * Блокирование или разблокирование точки доступа
	 * 
	 * @param name - name of ap
	 * @param flag - lock ap or no
	 * @throws NoSuchComponentException if no accesspoint with such name
	 * @throws RemoteInvocationException if some invocation error
	 */
	public void lock(String name, boolean flag) throws RemoteInvocationException, NoSuchComponentException;

	/**
	 * Включить или отключить свободное хождение через точку
	 * 
	 * @param name - name of ap
	 * @param flag - free ap or not
	 * @throws NoSuchComponentException if no accesspoint with such name
	 * @throws RemoteInvocationException if some invocation error
	 */
	public void freePassage(String name, boolean flag) throws RemoteInvocationException, NoSuchComponentException;
}
