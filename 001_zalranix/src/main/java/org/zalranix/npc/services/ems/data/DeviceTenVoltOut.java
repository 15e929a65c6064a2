/*
 * Bridges an 8-bit slice of a device's bit data and one integer value. Incoming bit arrays are
 * decoded with index 0 as the least significant bit. The result is stored in value, pushed as a
 * float to linked FloatValue destinations and returned by getValue. setValue encodes an integer
 * back into 8 bits and hands them to the Device, so setDevice must run first. Connection status
 * changes become an online or offline string that is sent to universal-object listeners, and
 * listeners the remote side reports as unregistered are dropped. isAssigned stays false until the
 * first initData or dataChanged.
 */
package org.zalranix.npc.services.ems.data;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.log4j.Logger;
import org.zalranix.npc.components.interfaces.AnalogDevice;
import org.zalranix.npc.components.interfaces.ConnectionStatus;
import org.zalranix.npc.components.interfaces.FloatValue;
import org.zalranix.npc.components.interfaces.ModuleConnectionNotifier;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.services.ems.engine.DeviceComponent;

public class DeviceTenVoltOut extends NPCAbstractComponent implements AnalogDevice,
	DeviceComponent, NPCUniversalLogicalInterface, ModuleConnectionNotifier {

	private static final long serialVersionUID = 7591828267123030137L;

	private Logger logger;

	/**
	 * Last decoded 8-bit reading, so it lies in 0 to 255, and stays 0 until data arrives through
	 * initData or dataChanged.
	 */
	private int value;

	private Device device;

	private SimpleModuleConnectionNotifier moduleConnectionNotifier;

	/**
	 * Keyed by the destination object itself, so linking the same destination again replaces its
	 * link name instead of adding a second entry.
	 */
	private Map<FloatValue, String> listeners;

	/**
	 * Receivers of the status strings built in notifyOnConnection; an entry is removed when
	 * sending to it throws NoSuchComponentException.
	 */
	private Map<NPCUniversalLogicalInterface, String> deviceListeners;

	private boolean isAssigned;

	public DeviceTenVoltOut() {
		super();
		isAssigned = false;
		logger = Logger.getLogger(getClass());
		listeners = new HashMap<FloatValue, String>();
		deviceListeners = new HashMap<NPCUniversalLogicalInterface, String>();
		// The component adds itself to its own notifier, which getModuleConnectionNotifier hands
		// out and addModuleConnectionNotifier extends.
		moduleConnectionNotifier = new SimpleModuleConnectionNotifier();
		moduleConnectionNotifier.addModuleConnectionNotifier(this);
	}

	@Override
	public void addProperties(Map<String, String> properties) {
	}

	@Override
	public void dataChanged(boolean[] data) {
		// Decoding has to come first so that notifyListeners pushes the new reading rather than
		// the previous one.
		initData(data);
		notifyListeners();
	}

	@Override
	public void initData(boolean[] data) {
		isAssigned = true;
		value = getVal(data);
	}

	@Override
	public boolean isDataChanged(boolean[] oldData, boolean[] newData) {
		// Only indices 0 to 7 are compared, so differences elsewhere in a longer array are not
		// reported as a change.
		if (getVal(newData) != getVal(oldData))
			return true;
		else
			return false;
	}

	@Override
	public void setDevice(Device device) {
		this.device = device;
	}

	public NPCUniversalContainer getValue() {
		NPCUniversalContainer universalObject = new NPCUniversalObject();
		universalObject.setIntegerValue(value);
		return universalObject;
	}

	@Override
	public void setValue(String componentName, String linkName,
		NPCUniversalContainer value) throws RemoteInvocationException,
		NoSuchComponentException {
		Integer val = value.getIntegerValue();
		// Bit k of the integer goes to index k, the same order getVal reads, so 5 becomes true,
		// false, true and then five false. Bits above the eighth are dropped, so 300 sends 44.
		boolean[] newData = new boolean[8];
		int ni = 0;
		for (int i = 7; i >= 0; i--, ni++) {
			newData[7 - i] = ((val >> ni) & 1) == 1;
		}
		if (logger.isDebugEnabled())
			logger
				.debug(MessageFormat
					.format(
						"DeviceTenVoltOut.setValue()\n" +
						"\tvalue={0}\n" +
						"\tbits={1}",
						val,
						Arrays.toString(newData)
					));
		// The encoded bits go only to the Device; value itself changes only when data comes back
		// through dataChanged or initData.
		device.changeData(newData);
	}

	public void linkOutAd(FloatValue destination, String linkName) {
		listeners.put(destination, linkName);
	}

	protected void notifyListeners() {
		Set<Entry<FloatValue, String>> listenersEntries = listeners
			.entrySet();
		Iterator<Entry<FloatValue, String>> iterator = listenersEntries
			.iterator();
		while (iterator.hasNext()) {
			Entry<FloatValue, String> listenerEntry = iterator
				.next();
			FloatValue destination = listenerEntry.getKey();
			String destinationInputLink = listenerEntry.getValue();
			// The integer reading is widened to a float for every destination, so 200 is sent as
			// 200.0.
			float d = value;
			destination.setFloatValue(
				destinationInputLink,
				d
			);
		}
	}

	/**
	 * Reads the first 8 bits as a number, data[7] being the most significant bit.
	 */
	private int getVal(boolean[] data) {
		int val = getNum(data, 0, 8);
		return val;
	}

	private int getNum(boolean[] data, int start, int num) {
		int val = 0;
		// With num 8 the outer loop runs once, and m walks from 7 down to 0, shifting left each
		// time. This makes data[7] the most significant bit, so true at indices 0 and 2 gives 5.
		for (int i = 0; i < num / 8; i++) {
			for (int m = 7; m >= 0; m--) {
				val = val << 1;
				val += (data[i * 8 + m + start]) ? 1 : 0;
			}
		}
		return val;
	}

	public void addModuleConnectionNotifier(
		ModuleConnectionNotifier moduleConnectionNotifier) {
		this.moduleConnectionNotifier.addModuleConnectionNotifier(
			moduleConnectionNotifier
		);
	}

	@Override
	public ModuleConnectionNotifier getModuleConnectionNotifier() {
		return moduleConnectionNotifier;
	}

	@Override
	public boolean isAssigned() {
		return isAssigned;
	}

	@Override
	public void addUniversalObjectListener(String linkName,
		NPCUniversalLogicalInterface listener) {
		// A null listener is ignored, and registering the same listener again keeps only its
		// latest link name.
		if(listener != null)
			deviceListeners
				.put(
					listener,
					linkName
				);
	}

	@Override
	public void notifyOnConnection(ConnectionStatus connectionStatus) {
		NPCUniversalContainer universalContainer = new NPCUniversalObject();
		// Any status other than CONNECTION_NA is reported as online.
		if (ConnectionStatus.CONNECTION_NA.equals(connectionStatus))
			universalContainer.setStringValue("status-device-offline");
		else
			universalContainer.setStringValue("status-device-online");

		// Unregistered listeners are collected here and removed after the loop, because removing
		// entries from the map while iterating its entry set would break the iterator.
		Set<NPCUniversalLogicalInterface> deletedElementsSet = new HashSet<NPCUniversalLogicalInterface>();

		Iterator<Entry<NPCUniversalLogicalInterface, String>> entrySetIterator = deviceListeners
			.entrySet()
			.iterator();
		while (entrySetIterator.hasNext()) {
			Entry<NPCUniversalLogicalInterface, String> elementEntry = entrySetIterator
				.next();
			NPCUniversalLogicalInterface listener = elementEntry.getKey();
			String linkName = elementEntry.getValue();
			try {
				listener
					.setValue(
						null,
						linkName,
						universalContainer
					);
			} catch (RemoteInvocationException ex) {
				// A lost connection is only logged, so the listener stays registered and receives
				// the next status.
				log(
					null,
					LogType.WARN,
					MessageFormat
						.format(
							"Связь с компонентом потеряна: {0}.",
							ex.getLocalizedMessage()
						),
					null,
					null,
					null
				);
			} catch (NoSuchComponentException ex) {
				deletedElementsSet
					.add(listener);
				log(
					null,
					LogType.ERROR,
					MessageFormat
						.format(
							"Компонент не зарегистрирован на удаленном контроллере: {0}",
							ex.getLocalizedMessage()
						),
					null,
					null,
					null
				);

			}
		}

		Iterator<NPCUniversalLogicalInterface> deletedElementsIterator = deletedElementsSet
			.iterator();
		while (deletedElementsIterator.hasNext()) {
			NPCUniversalLogicalInterface element = deletedElementsIterator.next();
			deviceListeners.remove(element);
		}
	}
}
