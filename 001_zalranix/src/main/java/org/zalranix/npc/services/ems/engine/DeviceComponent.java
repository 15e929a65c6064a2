/*
 * Declares what the engine expects of a device-side component: whether it is assigned, its
 * connection notifier, extra string properties, a bound Device, and bit-array data for
 * initialization and for change checks.
 */
package org.zalranix.npc.services.ems.engine;

import java.util.Map;

import org.zalranix.npc.components.interfaces.ModuleConnectionNotifier;
import org.zalranix.npc.services.ems.data.Device;

public interface DeviceComponent {

	public abstract boolean isAssigned();

	public abstract ModuleConnectionNotifier getModuleConnectionNotifier();

	public abstract void addProperties(Map<String, String> properties);

	public abstract void setDevice(Device device);

	public abstract void initData(boolean[] data);

	public abstract void dataChanged(boolean[] data);

	public abstract boolean isDataChanged(boolean[] b, boolean[] bnext);

}
