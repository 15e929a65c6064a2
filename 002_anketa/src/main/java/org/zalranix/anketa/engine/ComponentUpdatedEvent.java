/*
 * Event for an element's component update; built within the package or by subclasses.
 */
package org.zalranix.anketa.engine;

public class ComponentUpdatedEvent extends AnketaEvent {
	
	protected ComponentUpdatedEvent(AnketaElement source) {
		super(source);
	}
}
