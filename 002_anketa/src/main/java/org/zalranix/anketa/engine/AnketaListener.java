package org.zalranix.anketa.engine;

/**
 * processEvent matches each listener subtype to its own event type.
 */
public interface AnketaListener {
	
	// Marker interface common to all anketa event listeners
}
