/*
 * Receives a cell's new CellStatus together with its id and component name through
 * cellStateChanged; it is the listener type that NPCBoxHandler.addCellStatusListener accepts.
 */
package org.zalranix.npc.interfaces.bank;

import org.zalranix.npc.components.interfaces.AbstractLinkingInterface;
import org.zalranix.npc.core.bank.cell.CellStatus;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;

public interface NPCCellStatusListener extends AbstractLinkingInterface {
	
	
	public void cellStateChanged (CellStatus status, Long cellId, NPCComponentName cellName ) throws ComponentInvocationException,
			RemoteInvocationException, NoSuchComponentException;
}
