/*
 * Shared base for the project-side module devices. It ties a component of a controller instance to
 * its module entry and its Device description. It takes a private copy of the description's
 * attributes, leaves the input and output link maps for subclasses to fill, and derives the
 * component's class name and full configuration name.
 */
package org.zalranix.npc.configurator.data.project.service.ems;

import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.ProjectComponentImpl;

/**
 * Основа приборов модуля: атрибуты берутся из описания прибора, разъемы задают наследники.
 */
public abstract class InstanceDeviceImpl extends ProjectComponentImpl implements InstanceDevice {

	protected final Device device;

	private final InstanceModule instanceModule;

	private boolean install;

	/**
	 * Both link maps start empty, and subclasses populate them.
	 */
	protected Map<String, LinkAttribute> inLinkAttributes = new HashMap<String, LinkAttribute>();

	protected Map<String, LinkAttribute> outLinkAttributes = new HashMap<String, LinkAttribute>();

	protected Map<String, Attribute> attributes;

	public InstanceDeviceImpl(Instance instance, InstanceModule instanceModule, String localName, String description, Device device, Integer instanceDeviceId) {
		super(instance, localName, description, instanceDeviceId);
		this.instanceModule = instanceModule;
		this.device = device;
		// A copy, so attributes added to or removed from this device do not alter the shared
		// Device description, and the description's later changes do not show up here.
		this.attributes = new HashMap<String, Attribute>(device.getAttributes());
	}

	public InstanceDeviceImpl(Instance instance, InstanceModule instanceModule, String localName, String description, Device device) {
		this(instance, instanceModule, localName, description, device, null);
	}

	public Device getDevice() {
		return device;
	}

	public InstanceModule getInstanceModule() {
		return instanceModule;
	}

	public boolean isInstall() {
		return install;
	}

	public void setInstall(boolean install) {
		this.install = install;
	}

	/**
	 * Returns the live copy, so callers can change this device's attributes directly.
	 */
	public Map<String, Attribute> getAttributes() {
		return attributes;
	}

	public boolean containsAttribute(String attributeName) {
		return attributes.containsKey(attributeName);
	}

	public Map<String, LinkAttribute> getInLinkAttributes() {
		return inLinkAttributes;
	}

	public Map<String, LinkAttribute> getOutLinkAttributes() {
		return outLinkAttributes;
	}

	/**
	 * Имя компонента прибора в конфигурации контроллера, например "npc.devices:inst.device"
	 */
	public String getFullName() {
		// Built from the instance name and the device name. Instance "ctl" with device "door1"
		// gives "npc.devices:ctl.door1".
		return "npc.devices:" + getInstance().getLocalName() + "." + getLocalName();
	}

	@Override
	public String getClassName() {
		// The component class is the description's type id, so the class follows the same type
		// that InstanceDeviceFactory used to choose the subclass.
		return device.getTypeId();
	}
}
