/*
 * A callback for bank cell status: bankCellStatusChanged passes a box id, a cell number and the
 * new BankCellStatus, and can fail with component-invocation, remote-invocation or
 * missing-component exceptions.
 */
package org.zalranix.npc.interfaces.bank;

import org.zalranix.npc.components.interfaces.AbstractLinkingInterface;
import org.zalranix.npc.core.bank.editor.BankCellStatus;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;

/**
 * Interfejs do komunikacji z listenerem komórek
 */
public interface NPCBankCellStatusListener extends AbstractLinkingInterface {

	public void bankCellStatusChanged (Long box, Integer cell, BankCellStatus status) throws ComponentInvocationException,
			RemoteInvocationException, NoSuchComponentException;
}
