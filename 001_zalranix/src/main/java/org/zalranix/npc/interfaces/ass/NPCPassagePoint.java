package org.zalranix.npc.interfaces.ass;

import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;

/**
 * Lookup shared by both access-point handler kinds.
 */
public interface NPCPassagePoint {
	/**
	 * Возвращает имя контрола, к которому принадлежит точка доступа
	 * 
	 * @param name - name of ap
	 * @return name of control
	 * @throws NoSuchComponentException
	 * @throws RemoteInvocationException
	 */
	public String getPassagePointName(String name) throws RemoteInvocationException, NoSuchComponentException ; 
}
