/*
 * Abstract base for the temperature-control face component. It fixes the default bounds at (0,0)
 * with size 111 x 168 and holds settings for subclasses: the requested-temperature range, 18 to 30
 * by default, the pause between steps, 1000 by default, and the water tap link.
 */
package org.zalranix.npc.faces.temperaturecontrol;

import java.awt.Dimension;
import java.awt.Point;

import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;

public abstract class FaceTemperatureControlHelper extends NPCAbstractFaceComponent {

	private static final long serialVersionUID = -944004553227832368L;
	
	public static final Point PROPERTY_LOCATION = new Point(0, 0);
	public static final Dimension PROPERTY_DIMENSION = new Dimension(111, 168);
	public static final int PROPERTY_MAXIMUM_TEMPERATURE = 30;
	public static final int PROPERTY_MINIMUM_TEMPERATURE = 18;
	
	public static final int PROPERTY_PAUSE_BETWEEN_STEP = 1000;
	
	public static final Dimension ORIGINAL_IMAGE_SCREEN_BOUNDS = new Dimension(1024, 600);
	
	// Минимальная заданная температура, задаваемая компонентом.
	
	protected Integer minimumTemperature;
	
	// Максимальная заданная температура, задаваемая компонентом.
	
	protected Integer maximumTemperature;
	
	// Интервал между изменениями заданной температуры.
	
	protected Integer pauseBetweenStep;
	
	/**
	 * Both stay null until linkOutWaterTap10v stores them.
	 */
	protected NPCUniversalLogicalInterface waterTap;
	protected String waterTapLinkName;
	
	/**
	 * Конструктор.
	 */
	
	public FaceTemperatureControlHelper() {
		// Bounds come from the PROPERTY_ constants, and the three Integer settings are boxed from
		// their defaults, so they start non-null.
		super(PROPERTY_LOCATION.x, PROPERTY_LOCATION.y, 
				PROPERTY_DIMENSION.width, PROPERTY_DIMENSION.height);
		maximumTemperature = PROPERTY_MAXIMUM_TEMPERATURE;
		minimumTemperature = PROPERTY_MINIMUM_TEMPERATURE;
		pauseBetweenStep = PROPERTY_PAUSE_BETWEEN_STEP;
	}
	
	/**
	 * Связь с краном.
	 * @param waterTap - компонент крана.
	 * @param waterTapLinkName - название связи с краном.
	 */
	
	public void linkOutWaterTap10v(
			NPCUniversalLogicalInterface waterTap, 
			String waterTapLinkName) {
		this.waterTap = waterTap;
		this.waterTapLinkName = waterTapLinkName;
	}

	public Integer getMinimumTemperature() {
		return minimumTemperature;
	}

	/**
	 * Like the other setters, stores the value as given, including null.
	 */
	public void setMinimumTemperature(Integer minimumTemperature) {
		this.minimumTemperature = minimumTemperature;
	}

	public Integer getMaximumTemperature() {
		return maximumTemperature;
	}

	public void setMaximumTemperature(Integer maximumTemperature) {
		this.maximumTemperature = maximumTemperature;
	}

	public Integer getPauseBetweenStep() {
		return pauseBetweenStep;
	}

	public void setPauseBetweenStep(Integer pauseBetweenStep) {
		this.pauseBetweenStep = pauseBetweenStep;
	}

}
