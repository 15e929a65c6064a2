/*
 * Gets ComponentUpdatedEvent from processEvent once added as an element listener.
 */
package org.zalranix.anketa.engine;

public interface ComponentUpdatedListener extends AnketaListener {
	
	public void componentUpdated(ComponentUpdatedEvent event);
}
