/*
 * Maps each device kind to an interface class, returned by getClazz, and to a default
 * implementation class, returned by getDefaultImplementationClass. All the analog measurement
 * kinds pair FloatValue with SimpleAnalogDevice. TENVOLTOUT pairs FloatValue with
 * DeviceTenVoltOut, the component that also writes bits back to its device.
 */
package org.zalranix.npc.services.ems.data;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.FloatValue;
import org.zalranix.npc.components.interfaces.ReaderListener;
import org.zalranix.npc.components.interfaces.SensorListener;

public enum DeviceType {
	EFFECTOR(Effector.class, DeviceEffector.class),
	SENSOR(SensorListener.class, DeviceSensor.class),
	READER(ReaderListener.class, DeviceReader.class),
	TEMPERATURE_SENSOR(FloatValue.class, SimpleAnalogDevice.class),
	CURRENT(FloatValue.class, SimpleAnalogDevice.class),
	VOLTAGE_SENSOR(FloatValue.class, SimpleAnalogDevice.class),
	VAHR_SENSOR(FloatValue.class, SimpleAnalogDevice.class),
	WATTR_SENSOR(FloatValue.class, SimpleAnalogDevice.class),
	FREQUENCY_SENSOR(FloatValue.class, SimpleAnalogDevice.class),
	SKEW_OF_PHASES(FloatValue.class, SimpleAnalogDevice.class),
	TENVOLTOUT(FloatValue.class, DeviceTenVoltOut.class);
	
	private Class<?> clazz;
	private Class<?> implClazz;
	
	private DeviceType(Class<?> clazz, Class<?> implClazz) {
		this.clazz = clazz;
		this.implClazz = implClazz;
	}
	
	public Class<?> getClazz() {
		return clazz;
	}
	
	public Class<?> getDefaultImplementationClass() {
		return implClazz;
	}
}
