/*
 * Checks a login and a password at a named component and returns a boolean.
 */
package org.zalranix.npc.components.interfaces;

public interface SimpleGuardAccessPoint {
	public boolean authoriseByLogin(String componentName, String login, String password);
}
