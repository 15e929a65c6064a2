/*
 * Checked exception whose only content is a message text.
 */
package org.zalranix.npc.core.auth;

public class AuthException extends Exception {
	private static final long serialVersionUID = -1740931601539052131L;

	public AuthException(String message) {
        super(message);
    }
}
