/*
 * Read-only view of a contour exposing only its name and description.
 */
package org.zalranix.npc.services.interfaces;

public interface Contour {
	public String getName();

	public String getDescription();
}
