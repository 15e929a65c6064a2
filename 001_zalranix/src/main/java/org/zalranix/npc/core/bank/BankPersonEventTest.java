/*
 * Parameterized JUnit test checking that a BankPersonEvent returns the action command and person
 * it was built with.
 */
package org.zalranix.npc.core.bank;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.zalranix.npc.core.bank.events.BankPersonEvent;
import org.zalranix.npc.core.db.npcdata.Person;

@RunWith(Parameterized.class)
public class BankPersonEventTest {
	BankPersonEvent bankEvent;
	
	String actionCommand;
	Person person;
	public BankPersonEventTest(
						String actionCommand,
						Person person) {
		this.actionCommand = actionCommand;
		this.person = person;
	}
	@Parameterized.Parameters
	public static Collection<Object[]> regExValues() {
		// One case passes nulls for both arguments and one passes real values, so null
		// pass-through is checked as well.
		return Arrays.asList(new Object[][] {
				{null, null},
				{"action", new Person()}
		});
	}
	
	@Test
	public void init () {
		bankEvent = new BankPersonEvent(actionCommand, person);
		Assert.assertEquals(actionCommand, bankEvent.getActionCommand());
		Assert.assertEquals(person, bankEvent.getPerson());
	}
}
