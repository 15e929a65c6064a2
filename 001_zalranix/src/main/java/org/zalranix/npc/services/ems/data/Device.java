package org.zalranix.npc.services.ems.data;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.services.ems.engine.DeviceComponent;
import org.zalranix.npc.services.ems.engine.EMService;

/**
 * Устройство модуля: занимает size бит фрейма начиная со смещения offset. Связывает биты фрейма
 * с компонентом-устройством, которого служба создает по типу устройства.
 */
public class Device {

	private final EMService service;
	private final int id;
	private final int offset;
	/**
	 * size bits starting at bit offset of the frame. For example, offset 8 and size 2 take bits 8
	 * and 9.
	 */
	private final int size;
	private final DeviceType type;
	private final Frame frame;
	private final String name;

	/**
	 * Свойства устройства из конфигурации (тег property), передаются компоненту.
	 */
	private final Map<String, String> properties;

	private DeviceComponent component;

	public Device(EMService service, int id, int offset, int size, DeviceType type, Frame frame, String name) {
		this.service = service;
		this.id = id;
		this.offset = offset;
		this.size = size;
		this.type = type;
		this.frame = frame;
		this.name = name;
		properties = new HashMap<String, String>();
	}

	public void addProperty(String name, String value) {
		properties.put(name, value);
	}

	/**
	 * Назначает устройству его компонент: компонент получает свойства устройства и само
	 * устройство.
	 */
	public void setComponent(DeviceComponent component) {
		this.component = component;
		// Properties reach the component only here, so addProperty must be called before
		// setComponent. The properties go in before setDevice.
		component.addProperties(properties);
		component.setDevice(this);
	}

	/**
	 * Устройство назначено, когда его компонент получил первые данные.
	 */
	public boolean isAssigned() {
		// With no component, the device is never assigned and never reports changed data.
		return component != null && component.isAssigned();
	}

	public boolean isDataChanged(boolean[] oldData, boolean[] newData) {
		return component != null && component.isDataChanged(oldData, newData);
	}

	/**
	 * Передает компоненту новые данные устройства; первый снимок данных сначала назначает
	 * компонент.
	 */
	public void dataChanged(boolean[] data) {
		if (component == null) {
			return;
		}
		// The first snapshot both initialises the component and is delivered to it as a change.
		if (!component.isAssigned()) {
			component.initData(data);
		}
		component.dataChanged(data);
	}

	/**
	 * Отсылает новые данные устройства в модуль.
	 */
	public void changeData(boolean[] data) {
		// Outgoing data goes through the service, not the component, so it works even with no
		// component set.
		service.sendData(this, data);
	}

	public String getName() {
		return name;
	}

	public DeviceType getType() {
		return type;
	}

	public Frame getFrame() {
		return frame;
	}

	public Module getModule() {
		return frame.getModule();
	}

	public int getOffset() {
		return offset;
	}

	public int getSize() {
		return size;
	}
}
