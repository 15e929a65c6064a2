/*
 * Holds the expected login and password for a guard component; subclasses such as NPCAuthGuard
 * compare incoming credentials against these fields, which are set through the plain accessors
 * below.
 */
package org.zalranix.npc.components.auth.guard;

import org.zalranix.npc.components.interfaces.SimpleGuardAccessPoint;
import org.zalranix.npc.core.components.NPCAbstractComponent;

public abstract class NPCAuthGuardHelper extends NPCAbstractComponent implements SimpleGuardAccessPoint {

	protected String guardPassword;
	protected String guardLogin;
	

	public NPCAuthGuardHelper() {

		// Both start empty rather than null, so an unconfigured guard accepts only an empty login
		// with an empty password.
		guardPassword = "";
		guardLogin = "";
	}

	public String getGuardPassword() {
		return guardPassword;
	}

	public void setGuardPassword(String guardPassword) {
		this.guardPassword = guardPassword;
	}

	public String getGuardLogin() {
		return guardLogin;
	}

	public void setGuardLogin(String guardLogin) {
		this.guardLogin = guardLogin;
	}

}
