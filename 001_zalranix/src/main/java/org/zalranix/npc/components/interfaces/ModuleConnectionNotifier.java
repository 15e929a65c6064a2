/*
 * Serializable callback taking a ConnectionStatus; AnalogDevice, Effector, Reader and Sensor
 * accept it through addModuleConnectionNotifier.
 */
package org.zalranix.npc.components.interfaces;

import java.io.Serializable;

public interface ModuleConnectionNotifier extends Serializable {
	public void notifyOnConnection(ConnectionStatus status);
}
