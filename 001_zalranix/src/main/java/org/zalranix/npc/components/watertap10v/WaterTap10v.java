/*
 * Regulates a water tap from a temperature reading. Readings arrive through setFloatValue and are
 * turned into a whole-number temperature. That temperature is compared with a requested one, and
 * the result drives the tap link with one of three fixed float levels. Text commands through
 * setValue mark either device online or offline, step the requested temperature up or down, or ask
 * for a status push. After regulation, every registered listener gets both temperatures packed
 * into one integer, or a DEVICE_IS_OFFLINE marker when a device drops. start registers this
 * component as a listener on both device links before the inherited start runs.
 */
package org.zalranix.npc.components.watertap10v;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

public class WaterTap10v extends WaterTap10vHelper {

    private static final long serialVersionUID = 5022001155671907161L;

    /**
     * Number of bits the real temperature sits above the requested temperature in the packed
     * listener value.
     */
    private final static int bitShift = 8;

    /**
     * Fixed output levels for the tap link, built once in the static block: 255, half of that
     * (127.5) and 0. fireVal picks one of them on each regulation step.
     */
    private final static NPCUniversalContainer TEN_VOLT;
    private final static NPCUniversalContainer FIVE_VOLT;
    private final static NPCUniversalContainer ZERO_VOLT;

    /**
     * Maps each listener to the link name it is pushed on, so a listener holds one link and adding
     * it again replaces the name. An entry is dropped when a push to it reports
     * NoSuchComponentException.
     */
    private Map<NPCUniversalLogicalInterface, String> universalListeners;

    /**
     * Both flags start false. INC, DEC and new readings regulate only while both are true.
     */
    private boolean waterTapDeviceOnline;
    private boolean termometerDeviceOnline;
    /**
     * Starts at the inherited default. realTemperature stays null until the first reading, and
     * while it is null nothing is sent to the tap or to listeners.
     */
    private Byte requestedTemperature;
    private Byte realTemperature;

    static {
        TEN_VOLT = new NPCUniversalObject();
        TEN_VOLT.setFloatValue(255f);
        FIVE_VOLT = new NPCUniversalObject();
        FIVE_VOLT.setFloatValue(127.5f);
        ZERO_VOLT = new NPCUniversalObject();
        ZERO_VOLT.setFloatValue(0f);
    }

    public WaterTap10v() {
	super();
        this.universalListeners = new HashMap<>();
        this.waterTapDeviceOnline = false;
        this.termometerDeviceOnline = false;
	this.requestedTemperature = defaultTemperature.byteValue();
	this.realTemperature = null;
    }

    public synchronized Byte getRequestedTemperature() {
	return requestedTemperature;
    }
    
    public synchronized void setRequestedTemperature(Byte requestedTemperature) {
	this.requestedTemperature = requestedTemperature;
    }
    
    public synchronized Byte getRealTemperature() {
	return realTemperature;
    }

    public synchronized void setRealTemperature(Byte realTemperature) {
	this.realTemperature = realTemperature;
    }

    public synchronized boolean isWaterTapDeviceOnline() {
	return waterTapDeviceOnline;
    }

    public synchronized void setWaterTapDeviceOnline(boolean waterTapDeviceOnline) {
	this.waterTapDeviceOnline = waterTapDeviceOnline;
    }

    public synchronized boolean isTermometerDeviceOnline() {
	return termometerDeviceOnline;
    }

    public synchronized void setTermometerDeviceOnline(boolean termometerDeviceOnline) {
	this.termometerDeviceOnline = termometerDeviceOnline;
    }

    /**
     * Reading a value directly is not offered: the call is only logged at debug level and returns
     * null.
     */
    public NPCUniversalContainer getValue() throws RemoteInvocationException, NoSuchComponentException {
	log(null, LogType.DEBUG, MessageFormat.format("Method ''getValue'' not supported for ''{0}''.", getComponentName()), null, null, null);
	return null;
    }

    /**
     * Behaves like getValue: logged at debug level, returns null.
     */
    public Float getFloatValue(String linkName) {
	log(null, LogType.DEBUG, MessageFormat.format("Method ''getValue'' not supported for ''{0}''.", getComponentName()), null, null, null);
	return null;
    }

    @Override
    public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
	// Runs before the inherited start, so listener registration on both links is already in place.
	initListener();
	super.start();
    }
    
     private void initListener() {
	// Keyed by device object, so if both fields hold the same object, put replaces the first entry
	// and only the thermometer link is registered.
	final Map<NPCUniversalLogicalInterface, String> logicalInterfaces = new HashMap<>();

	logicalInterfaces.put(this.waterTapDevice, waterTapDeviceLinkName);
	logicalInterfaces.put(this.termometerDevice, termometerDeviceLinkName);

	Iterator i = logicalInterfaces.entrySet().iterator();
	while (i.hasNext()) {
	    Map.Entry e = (Map.Entry) i.next();
	    NPCUniversalLogicalInterface logicalInterface = (NPCUniversalLogicalInterface) e.getKey();
	    String linkName = (String) e.getValue();
	    // A failed registration is logged and the loop goes on with the other device; this method
	    // does not retry it.
	    try {
		logicalInterface.addUniversalObjectListener(linkName, this);
	    } catch (RemoteInvocationException ex) {
		log(null, LogType.ERROR, MessageFormat.format("Связь с компонентом потеряна: {0} <=> [компонент по связи {1}].", getComponentName(), linkName), null, null, ex);
	    } catch (NoSuchComponentException ex) {
		log(null, LogType.ERROR, MessageFormat.format("Компонент не зарегистрирован на удаленном контроллере: {0} <=> [компонент по связи {1}]."
			+ "", getComponentName(), linkName), null, null, ex);
	    }
	}
    }

    /**
     * Sends the packed temperature value to every listener in one shared container. A listener
     * whose component is not registered remotely is dropped from the map. A listener whose link
     * failed stays and is tried again on the next push.
     */
    private synchronized void fireListenersValueChanged(Integer newVal) {
	final NPCUniversalObject val = new NPCUniversalObject();
	val.setIntegerValue(newVal);

	// Removal waits until after the loop, because removing from the map while its entry iterator
	// is open would make the iterator throw ConcurrentModificationException.
	final Set<NPCUniversalLogicalInterface> removedListeners = new HashSet<NPCUniversalLogicalInterface>();
	Iterator i = universalListeners.entrySet().iterator();
	while (i.hasNext()) {
	    Map.Entry e = (Map.Entry) i.next();
	    NPCUniversalLogicalInterface universalListener = (NPCUniversalLogicalInterface) e.getKey();
	    String linkName = (String) e.getValue();

	    try {
		universalListener.setValue(null, linkName, val);
	    } catch (RemoteInvocationException ex) {
		log(null, LogType.ERROR, MessageFormat.format("Связь с компонентом потеряна: {0} <=> [компонент по связи InRequestedTemperature].", getComponentName()), null, null, ex);
	    } catch (NoSuchComponentException ex) {
		removedListeners.add(universalListener);
		log(null, LogType.ERROR, MessageFormat.format("Компонент не зарегистрирован на удаленном контроллере: {0} <=> [компонент по связи InRequestedTemperature]."
			+ "", getComponentName()), null, null, ex);
	    }
	}

	Iterator<NPCUniversalLogicalInterface> it = removedListeners.iterator();
	while (it.hasNext()) {
	    NPCUniversalLogicalInterface universalListener = it.next();
	    universalListeners.remove(universalListener);
	}

    }
    
    /**
     * Uses the same push and pruning rule as fireListenersValueChanged, but sends the given status
     * container as it is, such as the DEVICE_IS_OFFLINE marker.
     */
    private synchronized void fireDeviceStatusChanged(NPCUniversalContainer deviceStatus) {
	final Set<NPCUniversalLogicalInterface> removedListeners = new HashSet<NPCUniversalLogicalInterface>();
	Iterator i = universalListeners.entrySet().iterator();
	while (i.hasNext()) {
	    Map.Entry e = (Map.Entry) i.next();
	    NPCUniversalLogicalInterface universalListener = (NPCUniversalLogicalInterface) e.getKey();
	    String linkName = (String) e.getValue();

	    try {
                universalListener.setValue(null, linkName, deviceStatus);
	    } catch (RemoteInvocationException ex) {
		log(null, LogType.ERROR, MessageFormat.format("Связь с компонентом потеряна: {0} <=> [компонент по связи InRequestedTemperature].", getComponentName()), null, null, ex);
	    } catch (NoSuchComponentException ex) {
		removedListeners.add(universalListener);
		log(null, LogType.ERROR, MessageFormat.format("Компонент не зарегистрирован на удаленном контроллере: {0} <=> [компонент по связи InRequestedTemperature]."
			+ "", getComponentName()), null, null, ex);
	    }
	}

	Iterator<NPCUniversalLogicalInterface> it = removedListeners.iterator();
	while (it.hasNext()) {
	    NPCUniversalLogicalInterface universalListener = it.next();
	    universalListeners.remove(universalListener);
	}

    }

    // Low byte: requested temperature, second byte: real temperature.
    private int computeTemperarureValue(Byte requestedTemperature, Byte realTemperature) {
	int newVal = 0;

	// byteValue is sign-extended when widened to int, so a negative requested temperature such as
	// -5 first sets all upper bits (0xFFFFFFFB). The mask then keeps only 0xFB, which is 251.
	newVal |= requestedTemperature.byteValue();
	newVal &= 0xff;
	// The real temperature is masked before the shift for the same reason. Example: requested 40
	// (0x28) and real 25 (0x19) give 0x1928, which is 6440.
	int dummy = 0xff & realTemperature.byteValue();
	newVal |= (dummy << bitShift);
	
	return newVal;
    }

    public void setFloatValue(String linkName, Float value) {
	// Turns the reading into a temperature. A reading of 3338.24, half the coefficient, gives
	// (3338.24 * 1000 / 3338.24 - 1000) / 3.85, which is 0.
	Float coeff = 6676.48f;
	Float temperature = ((coeff - value) * 1000f / value - 1000f) / 3.85f;
	// byteValue drops the fraction, and results outside -128 to 127 wrap, so 200 becomes -56.
	this.setRealTemperature(temperature.byteValue());
	// The reading is always stored, but the tap and listeners are updated only while both devices
	// are online.
	if (this.isWaterTapDeviceOnline() && this.isTermometerDeviceOnline()) {
	    fireVal();
	}
    }

    @Override
    public synchronized void addUniversalObjectListener(String linkName, NPCUniversalLogicalInterface universalListener) {
	// A null listener is ignored.
	if (universalListener != null) {
	    universalListeners.put(universalListener, linkName);
	}
    }

    @Override
    public void setValue(String componentName, String linkName, NPCUniversalContainer value) throws RemoteInvocationException, NoSuchComponentException {
	// Status commands match ignoring case. INC, DEC and PING must match exactly, and any other
	// text is ignored.
	String mayBeCommand = value.getStringValue();
	if ("status-device-offline".equalsIgnoreCase(mayBeCommand)) {
	    NPCUniversalContainer deviceStatus = new NPCUniversalObject("DEVICE_IS_OFFLINE");
	    // Either device going offline sends the same marker to all listeners; the link name only
	    // decides which flag is cleared. An unknown name throws IllegalArgumentException.
	    if (this.waterTapDeviceLinkName.equals(linkName)) {
		this.setWaterTapDeviceOnline(false);
		this.fireDeviceStatusChanged(deviceStatus);
	    } else if (this.termometerDeviceLinkName.equals(linkName)) {
		this.setTermometerDeviceOnline(false);
		this.fireDeviceStatusChanged(deviceStatus);
	    } else {
		throw new IllegalArgumentException("Неизвестное имя связи: " + linkName + ".");
	    }
	} else if ("status-device-online".equalsIgnoreCase(mayBeCommand)) {
	    if (this.waterTapDeviceLinkName.equals(linkName)) {
		// The flag is read before it is set below. This lets the code tell a tap coming back (full
		// regulation through fireVal) from a repeated online report (only a re-broadcast). Nothing
		// is sent while the thermometer is still offline.
		if (this.isTermometerDeviceOnline()) {
		    if (!this.isWaterTapDeviceOnline()) {
			fireVal();
		    } else {
			fireListenersCurrentValue();
		    }
		}
		this.setWaterTapDeviceOnline(true);
	    } else if (this.termometerDeviceLinkName.equals(linkName)) {
		// Mirrors the tap branch above with the roles of the two devices swapped.
		if (this.isWaterTapDeviceOnline()) {
		    if (!this.isTermometerDeviceOnline()) {
			fireVal();
		    } else {
			fireListenersCurrentValue();
		    }
		}
		this.setTermometerDeviceOnline(true);
	    } else {
		throw new IllegalArgumentException("Неизвестное имя связи: " + linkName + ".");
	    }
	} else if ("INC".equals(mayBeCommand)) {
	    if (this.isWaterTapDeviceOnline() && this.isTermometerDeviceOnline()) {
		Byte requestedTemperature = this.getRequestedTemperature();
		// The limit is checked on the value before the step is added. fireVal runs even when the
		// value is already at the limit, so the tap and listeners are refreshed on every INC.
		if (requestedTemperature.byteValue() < maximumTemperature.intValue()) {
		    this.setRequestedTemperature((byte) (requestedTemperature.byteValue() + temperatureStep.intValue()));
		}
		fireVal();
	    }
	} else if ("DEC".equals(mayBeCommand)) {
	    if (this.isWaterTapDeviceOnline() && this.isTermometerDeviceOnline()) {
		Byte requestedTemperature = this.getRequestedTemperature();
		// Works like INC, bounded below by minimumTemperature instead.
		if (requestedTemperature.byteValue() > minimumTemperature.intValue()) {
		    this.setRequestedTemperature((byte) (requestedTemperature.byteValue() - temperatureStep.intValue()));
		}
		fireVal();
	    }
	} else if ("PING".equals(mayBeCommand)) {
	    // PING answers with the packed value while both devices are online, and with the offline
	    // marker otherwise.
	    if (this.isWaterTapDeviceOnline() && this.isTermometerDeviceOnline()) {
		fireListenersCurrentValue();
	    } else {
		NPCUniversalContainer deviceStatus = new NPCUniversalObject("DEVICE_IS_OFFLINE");
		fireDeviceStatusChanged(deviceStatus);
	    }
	}
    }
    
    /**
     * Re-sends the packed value to listeners without touching the tap, and does nothing until a
     * reading has arrived.
     */
    private void fireListenersCurrentValue() {
	Byte requestedTemperature = this.getRequestedTemperature();
	Byte realTemperature = this.getRealTemperature();

	if (requestedTemperature != null && realTemperature != null) {
	    int newVal = computeTemperarureValue(requestedTemperature, realTemperature);
	    fireListenersValueChanged(newVal);
	}
    }

    /**
     * Drives the tap by comparing the two temperatures, with a dead band of sigmaTemperature on
     * each side, then notifies listeners. It does not check the online flags itself, so its
     * callers do.
     */
    private void fireVal() {
	Byte requestedTemperature = this.getRequestedTemperature();
	Byte realTemperature = this.getRealTemperature();

	if (requestedTemperature != null && realTemperature != null) {
	    int newVal = computeTemperarureValue(requestedTemperature, realTemperature);
	    try {
		// Example with requested 40 and a sigma of 2: real 37 is below 38 and gives 255, real 42
		// reaches 42 and gives 0, and 38 to 41 give 127.5.
		if (realTemperature.byteValue() < requestedTemperature.byteValue() - sigmaTemperature) {
		    waterTapDevice.setValue(null, waterTapDeviceLinkName, TEN_VOLT);
		    log(null, LogType.DEBUG, MessageFormat.format("Отправка значения {0} по универсальной связи {1} от {2}.", TEN_VOLT.getIntegerValue(), this.waterTapDeviceLinkName, this.getComponentName()), null, null, null);
		} else if (realTemperature.byteValue() >= requestedTemperature.byteValue() + sigmaTemperature) {
		    waterTapDevice.setValue(null, waterTapDeviceLinkName, ZERO_VOLT);
		    log(null, LogType.DEBUG, MessageFormat.format("Отправка значения {0} по универсальной связи {1} от {2}.", ZERO_VOLT.getIntegerValue(), this.waterTapDeviceLinkName, this.getComponentName()), null, null, null);
		} else {
		    waterTapDevice.setValue(null, waterTapDeviceLinkName, FIVE_VOLT);
		    log(null, LogType.DEBUG, MessageFormat.format("Отправка значения {0} по универсальной связи {1} от {2}.", FIVE_VOLT.getIntegerValue(), this.waterTapDeviceLinkName, this.getComponentName()), null, null, null);
		}

	    } catch (RemoteInvocationException ex) {
		log(null, LogType.ERROR, MessageFormat.format("Связь с компонентом потеряна: {0} <=> [компонент по связи OutWaterTapDevice].", getComponentName()), null, null, ex);
	    } catch (NoSuchComponentException ex) {
		log(null, LogType.ERROR, MessageFormat.format("Компонент не зарегистрирован на удаленном контроллере: {0} <=> [компонент по связи OutWaterTapDevice]."
			+ "", getComponentName()), null, null, ex);
	    }
	    // Listeners are notified even when the tap call failed, since both exceptions are caught
	    // above.
	    fireListenersValueChanged(newVal);

	}
    }
}
