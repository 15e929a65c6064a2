/*
 * NPCOperationHelper holds the link tables and script text that NPCOperation binds into its
 * interpreter. Each linkOut method stores its target in the map for that kind of link, keyed by
 * the peer's NPCComponentName. The link-name argument is never stored; linkOutUniversal only logs
 * it. Linking again under the same component name replaces the earlier entry, so one peer keeps
 * one link per kind.
 */
package org.zalranix.npc.components.npcoperation;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.Sensor;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.components.interfaces.StringValue;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.NPCComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.loger.LogType;

/**
 * NPCOperationHelper is abstract class use for code NPCOperation clearly.
 */

public abstract class NPCOperationHelper extends NPCAbstractComponent implements
		SensorListener, NPCUniversalLogicalInterface {

	private static final long serialVersionUID = 5102246049108503185L;

	/**
	 * Map of links to Effectors.
	 */
	protected Map<NPCComponentName, Effector> effectors;
	/**
	 * Map of links to Sensors.
	 */
	protected Map<NPCComponentName, Sensor> sensors;
	/**
	 * Map of links to SensorListeners.
	 */
	protected Map<NPCComponentName, SensorListener> sensorListeners;
	/**
	 * Map of links to StringValues.
	 */
	protected Map<NPCComponentName, StringValue> strings;
	/**
	 * Map of links to other NPCComponents.
	 */
	protected Map<NPCComponentName, NPCComponent> components;
	/**
	 * Map of links to universal components.
	 */
	protected Map<NPCComponentName, NPCUniversalLogicalInterface> universals;
	/**
	 * Script.
	 */
	protected String code;

	/**
	 * All six maps start empty here, not in init, so linkOut calls made before init land in the
	 * same maps that setValue later binds.
	 */
	public NPCOperationHelper() {
		super();
		effectors = new HashMap<NPCComponentName, Effector>();
		sensors = new HashMap<NPCComponentName, Sensor>();
		sensorListeners = new HashMap<NPCComponentName, SensorListener>();
		strings = new HashMap<NPCComponentName, StringValue>();
		components = new HashMap<NPCComponentName, NPCComponent>();
		universals = new HashMap<NPCComponentName, NPCUniversalLogicalInterface>();
	}

	public void linkOutSensor(Sensor sensor, String sensorLinkName,
			NPCComponentName componentName) {
		// The key is the linked component's name, so a second sensor link from the same component
		// replaces the first.
		sensors.put(componentName, sensor);
	}

	public void linkOutUniversal(NPCUniversalLogicalInterface logicalInterface,
			String sensorLinkName, NPCComponentName componentName) {
		// The same text goes to the component logger at debug level and also to standard output.
		this.getInstance()
				.getLogger()
				.log(getComponentName(),
						LogType.DEBUG,
						MessageFormat
								.format("linkOutUniversal:\n\tlogicalInterface={0}\n\tsensorLinkName={1}\n\tcomponentName={2}",
										logicalInterface, sensorLinkName,
										componentName));
		System.out.println("NPCOperationHelper.linkOutUniversal()"
				+ MessageFormat.format(
						"linkOutUniversal:\n\tlogicalInterface={0}\n\tsensorLinkName={1}\n\tcomponentName={2}",
						logicalInterface, sensorLinkName, componentName));
		// The key's getComponentName() later becomes the script variable name for this universal.
		universals.put(componentName, logicalInterface);
	}

	public void linkOutSensorListener(SensorListener sensorListener,
			String sensorListenerLinkName, NPCComponentName componentName) {
		// Stored by component name, like the other links, regardless of sensorListenerLinkName.
		sensorListeners.put(componentName, sensorListener);
	}

	public void linkOutEffector(Effector effector, String effectorLinkName,
			NPCComponentName componentName) {
		effectors.put(componentName, effector);
	}

	public void linkOutStringValue(StringValue stringValue, String stringValueLinkName,
			NPCComponentName componentName) {
		strings.put(componentName, stringValue);
	}

	/**
	 * Components land in a generic map, so any NPCComponent can be reached from the script by its
	 * name.
	 */
	public void linkOutComponent(NPCComponent component, String componentLinkName,
			NPCComponentName componentName) {
		this.components.put(componentName, component);
	}

	/**
	 * Set the script.
	 * @param code set the script
	 * */
	public void setCode(String code) {
		// The new script takes effect on the next setValue call; nothing here checks or compiles
		// it.
		this.code = code;
	}

}
