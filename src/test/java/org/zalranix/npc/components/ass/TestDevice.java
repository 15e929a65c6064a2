package org.zalranix.npc.components.ass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.ModuleConnectionNotifier;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.components.interfaces.Sensor;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;

/**
 * Test component standing for the I/O modules a passage is wired to: sensors whose state the test
 * sets by link name and a universal value, and effectors, reader lamps and universal inputs whose
 * commands it records.
 */
public class TestDevice extends NPCAbstractComponent implements Sensor, Effector, Reader, NPCUniversalLogicalInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * A link never set reads as false.
	 */
	private final Map<String, Boolean> sensors = new HashMap<String, Boolean>();
	/** Commands in the order they came: "link=true", "reader link:status", "universal link=true". */
	public final List<String> commands = new CopyOnWriteArrayList<String>();

	public void setSensor(String link, boolean status) {
		sensors.put(link, status);
	}

	public boolean getSensorStatus(String link) {
		// Boolean.TRUE.equals also turns a missing entry (null) into false.
		return Boolean.TRUE.equals(sensors.get(link));
	}

	public void setEffectorStatus(String link, Boolean status) {
		commands.add(link + "=" + status);
	}

	public boolean getEffectorStatus(String link) {
		// Always false, whatever commands were recorded.
		return false;
	}

	public void setReaderStatus(String link, Integer status, Integer time) {
		// Only the status is recorded; time is dropped.
		commands.add("reader " + link + ":" + status);
	}

	public Integer getReaderStatus(String link) {
		return null;
	}

	public Integer getCardCode(String link) {
		return null;
	}

	public void setValue(String componentName, String link, NPCUniversalContainer value) {
		// Only the boolean part of the value is recorded.
		commands.add("universal " + link + "=" + value.getBooleanValue());
	}

	/** The universal value it reports, as a sensor line would. */
	public boolean value;

	/**
	 * A new container on each call, carrying value as it is now.
	 */
	public NPCUniversalContainer getValue() {
		NPCUniversalObject container = new NPCUniversalObject();
		container.setBooleanValue(value);
		return container;
	}

	/**
	 * Listeners are ignored, so the device never reports on its own; tests call onSensor and
	 * onReader directly.
	 */
	public void addUniversalObjectListener(String componentName, NPCUniversalLogicalInterface destination) {
	}

	public void addModuleConnectionNotifier(ModuleConnectionNotifier notifier) {
	}
}
