/*
 * Starts a controller holding only the guard component, with a configured login and password. It
 * checks authoriseByLogin against the exact pair, a wrong password and a login that differs only
 * in letter case.
 */
package org.zalranix.npc.components.auth.guard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.zalranix.npc.components.ass.TestController.component;

import org.junit.Test;
import org.zalranix.npc.components.ass.TestController;

/**
 * The guard authorisation of a controller admits only its configured login and password.
 */
public class NPCAuthGuardTest {

	@Test
	public void onlyTheConfiguredPairIsAdmitted() throws Exception {
		// The empty string is the link list, as the guard component needs no other components.
		TestController controller = TestController.start(new String[0],
				component("Guard", NPCAuthGuard.class, false, "GuardLogin", "охрана", "GuardPassword", "пост1"), "");
		try {
			NPCAuthGuard guard = controller.get("Guard");
			assertTrue(guard.authoriseByLogin("Guard", "охрана", "пост1"));
			assertFalse(guard.authoriseByLogin("Guard", "охрана", "пост2"));
			assertFalse(guard.authoriseByLogin("Guard", "Охрана", "пост1"));
		} finally {
			controller.stop();
		}
	}
}
