/*
 * The listener accepted by NPCDepositaryHandler.addCellStatusListener; depositaryCellStatusChanged
 * delivers a CellStatus and a cell id, without the component name that NPCCellStatusListener
 * carries.
 */
package org.zalranix.npc.interfaces.bank;

import org.zalranix.npc.components.interfaces.AbstractLinkingInterface;
import org.zalranix.npc.core.bank.cell.CellStatus;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;

public interface NPCDepositaryListener extends AbstractLinkingInterface {
	
	
	public void depositaryCellStatusChanged (CellStatus status, Long cellId) throws ComponentInvocationException,
			RemoteInvocationException, NoSuchComponentException;
}
