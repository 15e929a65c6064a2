package org.zalranix.npc.interfaces.ass;

import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;

/**
 * Control of an access point that joins two contours, with separate passage, lock and free-passage
 * commands for side A and side B. Each point is addressed by name, and an unknown name raises
 * NoSuchComponentException.
 */
public interface ContourAccessPointHandler extends NPCStatusHandler, NPCPassagePoint {

	/**
	 * Разрешает проезд через точку доступа со стороны A
	 * 
	 * @param name - name of ap
	 * @throws NoSuchComponentException if no accesspoint with such name
	 * @throws RemoteInvocationException if some invocation error
	 */
	public void allowPassageSideA(String name) throws RemoteInvocationException, NoSuchComponentException;
	
	/**
	 * Разрешает проезд через точку доступа со стороны B
	 * 
	 * @param name - name of ap
	 * @throws NoSuchComponentException if no accesspoint with such name
	 * @throws RemoteInvocationException if some invocation error
	 */
	public void allowPassageSideB(String name) throws RemoteInvocationException, NoSuchComponentException;
	
	/**
	 * Блокирование или разблокирование точки доступа со стороны A
	 * 
	 * @param name - name of ap
	 * @param flag - lock ap or no
	 * @throws NoSuchComponentException if no accesspoint with such name
	 * @throws RemoteInvocationException if some invocation error
	 */
	public void lockSideA(String name, boolean flag) throws RemoteInvocationException, NoSuchComponentException;
	
	/**
	 * Блокирование или разблокирование точки доступа со стороны B
	 * 
	 * @param name - name of ap
	 * @param flag - lock ap or not
	 * @throws NoSuchComponentException if no accesspoint with such name
	 * @throws RemoteInvocationException if some invocation error
	 */
	public void lockSideB(String name, boolean flag) throws RemoteInvocationException, NoSuchComponentException;
	
	/**
	 * Включить или отключить свободное хождение через точку со стороны A
	 * 
	 * @param name - name of ap
	 * @param flag - free ap or not
	 * @throws NoSuchComponentException if no accesspoint with such name
	 * @throws RemoteInvocationException if some invocation error
	 */
	public void freePassageSideA(String name, boolean flag) throws RemoteInvocationException, NoSuchComponentException;
	
	/**
	 * Включить или отключить свободное хождение через точку со стороны B
	 * 
	 * @param name - name of ap
	 * @param flag - free ap or not
	 * @throws NoSuchComponentException if no accesspoint with such name
	 * @throws RemoteInvocationException if some invocation error
	 */
	public void freePassageSideB(String name, boolean flag) throws RemoteInvocationException, NoSuchComponentException;
}
