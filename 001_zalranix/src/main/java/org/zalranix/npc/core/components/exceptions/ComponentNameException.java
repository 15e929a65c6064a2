/*
 * Checked exception thrown by the NPCComponentName parser when a name is null or not in
 * domain:instance.component form.
 */
package org.zalranix.npc.core.components.exceptions;

public class ComponentNameException extends Exception {

	private static final long serialVersionUID = 624157517572748280L;

	public ComponentNameException(String message) {
		super(message);
	}

	public ComponentNameException(String message, Throwable throwable) {
		super(message, throwable);
	}

}
