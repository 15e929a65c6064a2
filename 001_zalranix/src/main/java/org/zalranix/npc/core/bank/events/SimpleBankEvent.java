/*
 * Basic bank event that holds only the action command passed at construction.
 */
package org.zalranix.npc.core.bank.events;

public class SimpleBankEvent
                implements BankEvent
{
	String actionCommand;
	public SimpleBankEvent(String actionCommand)
	{
		this.actionCommand = actionCommand;
	}
	public String getActionCommand()
	{
		return actionCommand;
	}
}
