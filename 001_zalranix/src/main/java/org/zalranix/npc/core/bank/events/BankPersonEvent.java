/*
 * Bank event that carries a Person alongside its action command, returned exactly as it was given.
 */
package org.zalranix.npc.core.bank.events;

import org.zalranix.npc.core.db.npcdata.Person;

public class BankPersonEvent
                extends SimpleBankEvent
{
	Person person;
	public BankPersonEvent(String actionCommand, Person person)
	{
		super(actionCommand);
		this.person = person;
	}
	public Person getPerson()
	{
		return person;
	}
}
