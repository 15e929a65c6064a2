/*
 * Decodes a device's 48-element bit array into a reader status and a card code, and pushes changes
 * to listeners. The array is split into groups of eight elements: status in 0-7, time in 8-15 and
 * card code in 16-47. Each field stores its most significant byte first; getNum reads this layout
 * and parseNum writes it. dataChanged decodes the array again and then notifies the per-link
 * ReaderListeners and the universal listeners. setReaderStatus encodes a new status back to the
 * attached device.
 */
package org.zalranix.npc.services.ems.data;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zalranix.npc.components.interfaces.ModuleConnectionNotifier;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.components.interfaces.ReaderListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.services.ems.engine.DeviceComponent;

public class DeviceReader extends NPCAbstractComponent implements Reader,
		DeviceComponent, NPCUniversalLogicalInterface {
	private static final long serialVersionUID = 4050082740008104277L;

	private static final int STATUS_OFFSET = 0;

	private static final int STATUS_LENGTH = 8;

	private static final int TIME_OFFSET = 8;

	private static final int TIME_LENGTH = 8;

	private static final int CARDCODE_LENGTH = 32;

	private static final int CARDCODE_OFFSET = 16;

	private Integer status;

	private Integer cardCode;

	private Device device;

	/**
	 * Groups ReaderListeners by the link name they registered with; that name is handed back to
	 * them in onReader.
	 */
	private final Map<String, List<ReaderListener>> listeners;

	private final SimpleModuleConnectionNotifier moduleConnectionNotifier;

	/**
	 * Keyed by listener, so linking the same listener again replaces its link name and it is still
	 * notified only once; the stored name is never passed on.
	 */
	private final Map<NPCUniversalLogicalInterface, String> universalListeners;

	private boolean isAssigned;

	public DeviceReader() {
		isAssigned = false;
		// The value -1 marks that no device data has been decoded yet; initData overwrites both
		// fields.
		cardCode = -1;
		status = -1;
		moduleConnectionNotifier = new SimpleModuleConnectionNotifier();

		listeners = new HashMap<String, List<ReaderListener>>();
		universalListeners = new HashMap<NPCUniversalLogicalInterface, String>();
	}

	public Integer getReaderStatus(String link) {
		return status;
	}

	public Integer getCardCode(String link) {
		return cardCode;
	}

	public void setReaderStatus(String link, Integer status, Integer time) {
		// The time is encoded for the device only and is not kept, and the card code sent is the
		// last one decoded. Status and time must be non-null, because parseNum unboxes them.
		device.changeData(getDeviceData(status, time, cardCode));
		this.status = status;
	}

	@Override
	public void addProperties(Map<String, String> properties) {

	}

	@Override
	public void dataChanged(boolean[] data) {
		initData(data);
		notifyListeners();
	}

	@Override
	public void initData(boolean[] data) {
		isAssigned = true;
		status = getNum(data, STATUS_OFFSET, STATUS_LENGTH);
		// For a 32-bit field the shifts fill the whole int, so a card code with element 23 set
		// decodes as a negative number.
		cardCode = getNum(data, CARDCODE_OFFSET, CARDCODE_LENGTH);
	}

	private boolean[] getDeviceData(Integer status, Integer time,
			Integer cardCode) {
		boolean[] ret = new boolean[STATUS_LENGTH + TIME_LENGTH
				+ CARDCODE_LENGTH];
		parseNum(status, ret, STATUS_OFFSET, STATUS_LENGTH);
		parseNum(time, ret, TIME_OFFSET, TIME_LENGTH);
		parseNum(cardCode, ret, CARDCODE_OFFSET, CARDCODE_LENGTH);
		return ret;
	}

	private void notifyListeners() {
		// HashMap iteration fixes no order between link names, and a listener added twice under
		// one link is called twice.
		for (String inLinkName : listeners.keySet()) {
			for (ReaderListener listener : listeners.get(inLinkName)) {
				try {
					// The int card code is widened to Long, so a negative code stays negative.
					listener
							.onReader(inLinkName, new Long(cardCode.intValue()));
				} catch (ComponentInvocationException e) {
					// handled by the exception aspect
				} catch (RemoteInvocationException e) {
					// handled by the exception aspect
				}
			}
		}

		for (Map.Entry<NPCUniversalLogicalInterface, String> universalListenerEntry : universalListeners
				.entrySet()) {
			NPCUniversalLogicalInterface universalListener = universalListenerEntry
					.getKey();
			try {
				// A fresh container is built for each listener, and the component name is sent
				// with a null link name. A failure at one listener is logged and the loop moves on
				// to the next.
				NPCUniversalContainer container = this.getValue();
				String linkName = null;
				String name = getComponentName().toString();
				NPCUniversalContainer containerValue = container;
				universalListener.setValue(name, linkName, containerValue);
			} catch (RemoteInvocationException e) {
				log(null, LogType.WARN,
						"\u0421\u0432\u044f\u0437\u044c c \u043a\u043e\u043c\u043f\u043e\u043d\u0435\u043d\u0442\u043e\u043c \u043f\u043e\u0442\u0435\u0440\u044f\u043d\u0430",
						null, null, e);
			} catch (NoSuchComponentException e) {
				log(null, LogType.FATAL,
						"\u041a\u043e\u043c\u043f\u043e\u043d\u0435\u043d\u0442 \u043d\u0435 \u0437\u0430\u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0438\u0440\u043e\u0432\u0430\u043d \u043d\u0430 \u0443\u0434\u0430\u043b\u0435\u043d\u043d\u043e\u043c \u043a\u043e\u043d\u0442\u0440\u043e\u043b\u043b\u0435\u0440\u0435",
						null, null, e);
			}
		}
	}

	public void linkOutReader(ReaderListener listener, String linkName) {
		List<ReaderListener> list = listeners.get(linkName);
		if (list == null) {
			list = new ArrayList<ReaderListener>();
			listeners.put(linkName, list);
		}
		list.add(listener);

	}

	@Override
	public void setDevice(Device device) {
		this.device = device;
	}

	@Override
	public boolean isDataChanged(boolean[] data, boolean[] newdata) {
		// Reports a change for every pair of arrays without comparing them, so every device update
		// reaches dataChanged.
		return true;
	}

	/**
	 * Writes the low len bits of i into len/8 groups of eight, filling the last group first so the
	 * most significant byte lands at offset; within a group, element j holds bit j. Example:
	 * status 5 with len 8 sets elements 0 and 2.
	 */
	private void parseNum(Integer i, boolean[] ret, int offset, int len) {
		for (int im = len / 8 - 1; im >= 0; im--) {
			for (int j = 0; j < 8; j++) {
				ret[im * 8 + j + offset] = ((i.intValue() & 0x01) != 0);
				i = (int) i >> 1;
			}
		}
	}

	private int getNum(boolean[] data, int offset, int len) {
		int num = 0;
		// Inverse of parseNum: groups are read upward from offset, most significant first, and
		// each group is read from element 7 down to 0. Example: elements 0 and 2 set with len 8
		// give 1, then 2, then 5.
		for (int im = 0; im < len / 8; im++) {
			for (int j = 7; j >= 0; j--) {
				num = (int) num << 1;
				if (data[im * 8 + j + offset])
					num++;
			}
		}
		return num;
	}

	public void addModuleConnectionNotifier(
			ModuleConnectionNotifier moduleConnectionNotifier) {
		this.moduleConnectionNotifier
				.addModuleConnectionNotifier(moduleConnectionNotifier);
	}

	@Override
	public ModuleConnectionNotifier getModuleConnectionNotifier() {
		return moduleConnectionNotifier;
	}

	// ---------------------------UNIVERSAL
	// PART----------------------------
	public void linkOutUniversalObject(
			NPCUniversalLogicalInterface logicalInterfaceListener,
			String linkName) {
		universalListeners.put(logicalInterfaceListener, linkName);
	}

	public NPCUniversalContainer getValue() throws RemoteInvocationException,
			NoSuchComponentException {
		NPCUniversalContainer retVal = new NPCUniversalObject();
		// The universal value carries the card code, not the status.
		retVal.setIntegerValue(this.cardCode);
		return retVal;
	}

	@Override
	public void setValue(String senderComponentName, String linkName, NPCUniversalContainer value)
			throws RemoteInvocationException, NoSuchComponentException {
		// Writes arriving on universal links are only logged at debug level and leave the reader's
		// state unchanged.
		log(null, LogType.DEBUG, MessageFormat.format(
				"Method ''setValue'' not supported for ''{0}''.", getComponentName()),
				null, null, null);
	}

	@Override
	public boolean isAssigned() {
		return isAssigned;
	}

	// For Universal Object:
	@Override
	public void addUniversalObjectListener(String ignored,
			NPCUniversalLogicalInterface logicalInterfaceListener) {
		log(null, LogType.DEBUG, MessageFormat.format(
				"Method ''addUniversalObjectListener'' not yet implemented for ''{0}''.", getComponentName()),
				null, null, null);
	}
}
