/*
 * A parameterized JUnit test that checks that SimpleBankEvent returns the action command it was
 * constructed with.
 */
package org.zalranix.npc.core.bank;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.zalranix.npc.core.bank.events.SimpleBankEvent;

@RunWith(value = Parameterized.class)
public class SimpleBankEventTest {
	
	SimpleBankEvent bankEvent;
	
	String actionCommand;
	
	public SimpleBankEventTest(String actionCommand) {
		this.actionCommand = actionCommand;
	}
	
	@Parameterized.Parameters
	public static Collection<Object[]> regExValues() {
		// Each row holds one constructor argument, so the test runs twice: once with null and once
		// with "action".
		return Arrays.asList(new Object[][] { { null },{ "action" }});
	}
	
	@Test
	public void init() {
		bankEvent = new SimpleBankEvent(actionCommand);
		
		Assert.assertEquals(actionCommand, bankEvent.getActionCommand());
	}


}
