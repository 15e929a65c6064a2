/*
 * Read-only view of a guard access point with only a name and description.
 */
package org.zalranix.npc.services.interfaces;

public interface GuardAccessPoint {
	public String getName();

	public String getDescription();
}
