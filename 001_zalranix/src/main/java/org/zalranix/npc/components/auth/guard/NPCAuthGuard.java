package org.zalranix.npc.components.auth.guard;

public class NPCAuthGuard extends NPCAuthGuardHelper {

	public NPCAuthGuard() {
	}

	// The link name is not taken into account; only the configured login and password are checked.
	public boolean authoriseByLogin(String linkName, String login, String password) {
		// login and password must be non-null; the match is exact and case-sensitive.
		if (login.equals(guardLogin)) {
			if (password.equals(guardPassword)) {
				return true;
			}
		}
		return false;
	}
}
