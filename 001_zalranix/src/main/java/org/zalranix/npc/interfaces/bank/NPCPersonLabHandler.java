/*
 * Takes a command string and an id through changeStatus, and registers BankCellStatusListener
 * instances under a Long id.
 */
package org.zalranix.npc.interfaces.bank;

import org.zalranix.npc.components.interfaces.AbstractLinkingInterface;
import org.zalranix.npc.core.bank.editor.BankCellStatusListener;

public interface NPCPersonLabHandler extends AbstractLinkingInterface{
	
	public void changeStatus (String cmd, long id);
	
	
	public void addBankCellStatusListener (Long id, BankCellStatusListener listener);

	
}
