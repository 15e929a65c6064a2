/*
 * Read-only access point with a name, a description and two sets of contours, one for each side.
 */
package org.zalranix.npc.services.interfaces;

import java.util.Set;

public interface ContourAccessPoint {
	public String getName();

	public String getDescription();

	public Set<? extends Contour> getSideAContours();

	public Set<? extends Contour> getSideBContours();
	
}
