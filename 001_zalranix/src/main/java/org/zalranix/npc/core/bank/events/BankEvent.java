/*
 * Bank event contract: each event exposes only a string action command.
 */
package org.zalranix.npc.core.bank.events;

public interface BankEvent
{
	public String getActionCommand();
}
