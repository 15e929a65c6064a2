/*
 * Single-method contract taking a long cell authorization id; getCells returns void, so it gives
 * the caller no value.
 */
package org.zalranix.npc.components.interfaces;

public interface CellAuthorization {
	public void getCells(long cellAuthID);
}
