/*
 * The three connection states passed to ModuleConnectionNotifier.notifyOnConnection.
 */
package org.zalranix.npc.components.interfaces;

public enum ConnectionStatus
{
	HAS_CONNECTION,
	CONNECTION_NA,
	POWER_SENSOR_SEND_BROKEN;
}
