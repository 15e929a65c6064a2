/*
 * Callback with a source id and a boxed open flag; NPCCell extends it.
 */
package org.zalranix.npc.components.interfaces;

public interface SensorListener {
	public void onSensor(String id, Boolean isOpen);
}
