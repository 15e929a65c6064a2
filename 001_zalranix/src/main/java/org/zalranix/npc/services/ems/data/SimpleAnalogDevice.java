/*
 * Turns a device's boolean data frame into a scaled float and publishes it. dataChanged runs
 * initData, which decodes the first 16 bits and stores the result in value, then notifyListeners
 * pushes that value to every FloatValue registered through linkOutAd under its link name.
 * Separately, notifyOnConnection sends an online or offline status string to the listeners added
 * through addUniversalObjectListener and drops those whose component is no longer registered. The
 * constructor registers this component with its own SimpleModuleConnectionNotifier.
 */
package org.zalranix.npc.services.ems.data;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

public class SimpleAnalogDevice extends NPCAbstractComponent
implements AnalogDevice, DeviceComponent, NPCUniversalLogicalInterface, ModuleConnectionNotifier
{

	private static final long serialVersionUID = -7065590598536389930L;

	private static final String PROPERTY_ZERO = "ZERO";
	private static final String PROPERTY_VAL = "VAL";

	/**
	 * The scaled reading is (raw - zero) / val, so val is the divisor and zero the raw offset;
	 * value holds the last scaled result.
	 */
	protected float val;
	protected float zero;
	protected float value;
	protected Device device;
	private SimpleModuleConnectionNotifier moduleConnectionNotifier;

	/**
	 * Слушатели, которые ложат аналоговое значение сигнала на линки
	 */
	private Map<String, List<FloatValue>> listeners;

	/**
	 * Слушатели, которые слушают, что устройство в офлайн или в онлайн.
	 */
	private Map<NPCUniversalLogicalInterface, String> deviceListeners;

	/**
	 * При создании девайс не назначен.
	 */
	private boolean isAssigned = false;

	/**
	 * With the defaults val 1 and zero 0, the scaled value equals the raw 16-bit number.
	 */
	public SimpleAnalogDevice()
	{
		super();
		val = 1.0f;
		zero = 0.0f;
		listeners = new HashMap<String, List<FloatValue>>();
		deviceListeners = new HashMap<NPCUniversalLogicalInterface, String>();
		moduleConnectionNotifier = new SimpleModuleConnectionNotifier();
		moduleConnectionNotifier.addModuleConnectionNotifier(this);
	}

	/**
	 * A missing ZERO or VAL key leaves the current value; text that is not a float makes
	 * Float.parseFloat throw NumberFormatException.
	 */
	@Override
	public void addProperties(Map<String, String> properties)
	{

		String newZeroValue = properties.get(PROPERTY_ZERO);
		if (null != newZeroValue)
		{
			zero = Float.parseFloat(newZeroValue);
		}

		String newValue = properties.get(PROPERTY_VAL);
		if (null != newValue)
		{
			val = Float.parseFloat(newValue);
		}
	}

	@Override
	public void dataChanged(boolean[] data)
	{
		initData(data);
		// передает новое значение во все линки слушателей
		notifyListeners();
	}

	/**
	 * Marks the component assigned on any call, whatever the data, but does not notify listeners;
	 * only dataChanged does.
	 */
	@Override
	public void initData(boolean[] data)
	{
		isAssigned = true;
		this.value = getVal(data);
	}

	/**
	 * Compares scaled values, so bits beyond the first 16 never count as a change.
	 */
	@Override
	public boolean isDataChanged(boolean[] oldData, boolean[] newData)
	{
		if (getVal(newData) != getVal(oldData))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public void setDevice(Device device)
	{
		this.device = device;
	}

	public NPCUniversalContainer getValue()
	{
		NPCUniversalContainer universalContainer = new NPCUniversalObject();
		universalContainer.setFloatValue(value);
		return universalContainer;
	}

	/**
	 * Always throws, so links cannot write a value into this component.
	 */
	@Override
	public void setValue(String componentName, String linkName,
		NPCUniversalContainer value) throws RemoteInvocationException,
		NoSuchComponentException
	{

		throw new UnsupportedOperationException(MessageFormat.format(
			"Операция setValue() не поддерживается компонентом ''{0}''.", getComponentName()));

	}

	/**
	 * Listeners are kept in a list per link name, so adding the same listener twice makes it
	 * receive each value twice.
	 */
	public void linkOutAd(FloatValue listener, String linkName)
	{

		List<FloatValue> listenerSet = listeners.get(linkName);
		if (listenerSet == null)
		{
			listenerSet = new ArrayList<FloatValue>();
			listeners.put(linkName, listenerSet);
		}

		listenerSet.add(listener);
	}

	protected void notifyListeners()
	{

		for (String inLinkName : listeners.keySet())
		{
			for (FloatValue component : listeners.get(inLinkName))
			{
				component.setFloatValue(inLinkName, this.value);
			}
		}
	}

	/**
	 * Example: only bit 0 set gives raw 256; with zero 56 and val 2 the result is (256 - 56) / 2 =
	 * 100.0.
	 */
	private float getVal(boolean[] data)
	{
		int num = getNum(data, 0, 16);
		return (num - zero) / val;
	}

	/**
	 * Reads len / 8 whole bytes; in each byte bit index 7 is the most significant, and earlier
	 * bytes end up in higher positions. For 16 bits with only bit 0 set, the first byte gives 1
	 * and the second shift makes it 256. The array must hold offset + len entries.
	 */
	private int getNum(boolean[] bdata, int offset, int len)
	{
		int i = 0;
		for (int imakid = 0; imakid < len / 8; imakid++)
		{
			for (int j = 7; j >= 0; j--)
			{
				i <<= 1;
				if (bdata[imakid * 8 + j + offset])
				{
					i++;
				}
			}
		}
		return i;
	}

	public void addModuleConnectionNotifier(
		ModuleConnectionNotifier moduleConnectionNotifier)
	{
		this.moduleConnectionNotifier.addModuleConnectionNotifier(moduleConnectionNotifier);
	}

	@Override
	public ModuleConnectionNotifier getModuleConnectionNotifier()
	{
		return this.moduleConnectionNotifier;
	}

	/**
	 * @return True - after data was initialized.
	 */
	@Override
	public boolean isAssigned()
	{
		return isAssigned;
	}

	/**
	 * Keyed by listener, so adding the same listener again replaces its link name; null is
	 * ignored.
	 */
	@Override
	public void addUniversalObjectListener(String linkName,
		NPCUniversalLogicalInterface logicalInterface)
	{
		if (logicalInterface != null)
		{
			deviceListeners.put(logicalInterface, linkName);
		}
	}

	@Override
	public void notifyOnConnection(ConnectionStatus status)
	{

		NPCUniversalContainer deviceStatus = new NPCUniversalObject();
		// Only CONNECTION_NA counts as offline; every other status reports online.
		if (ConnectionStatus.CONNECTION_NA.equals(status))
		{
			deviceStatus.setStringValue(
				"status-device-offline");
		}
		else
		{
			deviceStatus.setStringValue(
				"status-device-online");
		}

		// Removals are collected and applied after the loop, because removing from the HashMap
		// while iterating its entry set would throw ConcurrentModificationException.
		Set<NPCUniversalLogicalInterface> deletedListeners =
			new HashSet<NPCUniversalLogicalInterface>();
		for (Map.Entry<NPCUniversalLogicalInterface, String> deviceListenerEntry : deviceListeners.entrySet())
		{

			NPCUniversalLogicalInterface deviceListener = deviceListenerEntry.getKey();
			String linkName = deviceListenerEntry.getValue();
			try
			{
				deviceListener.setValue(null, linkName, deviceStatus);
			}
			catch (RemoteInvocationException ex)
			{
				// A remote failure is only logged; the listener stays and is tried again on the
				// next status change.
				log(null, LogType.WARN, MessageFormat.format(
					"Связь с компонентом потеряна: {0}.", ex.getLocalizedMessage()), null, null, null);
			}
			catch (NoSuchComponentException ex)
			{
				deletedListeners.add(deviceListener);
				log(null, LogType.ERROR, MessageFormat.format(
					"Компонент не зарегистрирован на удаленном контроллере: {0}.", ex.getLocalizedMessage()), null, null, null);
			}
		}

		// Чистим не зарегистированные компоненты.
		for (NPCUniversalLogicalInterface deletedListeener : deletedListeners)
		{
			deviceListeners.remove(deletedListeener);
		}
	}
}
