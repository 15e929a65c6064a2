/*
 * Abstract base for a water tap component that holds its temperature settings and its links to a
 * tap device and a thermometer device. The constructor fills the settings from the class
 * constants, and each setting can then be changed per instance through its setter. The two link
 * methods store an outbound device together with a link name for later use.
 */
package org.zalranix.npc.components.watertap10v;

import org.zalranix.npc.components.interfaces.FloatValue;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.NPCAbstractComponent;

abstract public class WaterTap10vHelper extends NPCAbstractComponent implements NPCUniversalLogicalInterface,FloatValue
{
	private static final long serialVersionUID = 3762989562241015411L;
	
	/**
	 * Together these defaults satisfy minimum 18 <= default 22 <= maximum 30.
	 */
	public static final int PROPERTY_DEFAULT_TEMPERATURE = 22;//*C
	public static final float PROPERTY_SIGMA_TEMPERATURE = 0.5F;
	public static final int PROPERTY_MAXIMUM_TEMPERATURE = 30;
	public static final int PROPERTY_MINIMUM_TEMPERATURE = 18;
	public static final int PROPERTY_TEMPERATURE_STEP = 1;
	
	protected Integer defaultTemperature;
	protected Float sigmaTemperature;
	
	/**
	 * The setters store values as given, with no range check and no null check, so the 18 <= 22 <=
	 * 30 ordering only holds until a setter changes it.
	 */
	protected Integer maximumTemperature,minimumTemperature,temperatureStep;
	
	/**
	 * This stays null until linkOutWaterTapDevice is called, and the same holds for the
	 * thermometer link.
	 */
	protected NPCUniversalLogicalInterface waterTapDevice;
	protected String waterTapDeviceLinkName;
	protected NPCUniversalLogicalInterface termometerDevice;
	protected String termometerDeviceLinkName;
	
	public WaterTap10vHelper()
	{
		super();
		// The constants are copied into boxed instance fields, so each instance starts with the
		// same defaults but can be changed on its own.
		this.defaultTemperature=PROPERTY_DEFAULT_TEMPERATURE;
		this.sigmaTemperature = PROPERTY_SIGMA_TEMPERATURE;
		this.maximumTemperature = PROPERTY_MAXIMUM_TEMPERATURE;
		this.minimumTemperature = PROPERTY_MINIMUM_TEMPERATURE;
		this.temperatureStep = PROPERTY_TEMPERATURE_STEP;
	}
	public void linkOutWaterTapDevice(NPCUniversalLogicalInterface  waterTapDevice, String waterTapDeviceLinkName)
	{
		// A later call replaces the earlier device and name. Neither argument is checked for null.
		this.waterTapDevice = waterTapDevice;
		this.waterTapDeviceLinkName = waterTapDeviceLinkName;
	}
	
	public void linkOutTermometerDevice(NPCUniversalLogicalInterface  termometerDevice, String termometerDeviceLinkName)
	{
		this.termometerDevice = termometerDevice;
		this.termometerDeviceLinkName = termometerDeviceLinkName;
	}
	
	
	
	public Integer getDefaultTemperature() {
		return defaultTemperature;
	}
	public void setDefaultTemperature(Integer defaultTemperature) {
		this.defaultTemperature = defaultTemperature;
	}
	public Float getSigmaTemperature() {
		return sigmaTemperature;
	}
	public void setSigmaTemperature(Float sigmaTemperature) {
		this.sigmaTemperature = sigmaTemperature;
	}
	public Integer getMaximumTemperature() {
		return maximumTemperature;
	}
	public void setMaximumTemperature(Integer maximumTemperature) {
		this.maximumTemperature = maximumTemperature;
	}
	public Integer getMinimumTemperature() {
		return minimumTemperature;
	}
	public void setMinimumTemperature(Integer minimumTemperature) {
		this.minimumTemperature = minimumTemperature;
	}
	public Integer getTemperatureStep() {
		return temperatureStep;
	}
	public void setTemperatureStep(Integer temperatureStep) {
		this.temperatureStep = temperatureStep;
	}
	

}
