/*
 * Operations on a device lock: state checks, unlock and free passage.
 */
package org.zalranix.npc.core.ass;

public interface DeviceLogic {	

	public boolean isClosed();

	public void unlock();

	public boolean canBeOpened();

	public void freePassage(boolean status);

}
