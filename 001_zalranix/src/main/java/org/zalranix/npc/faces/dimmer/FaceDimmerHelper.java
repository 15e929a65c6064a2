/*
 * Abstract base for a dimmer face component that places itself at a fixed default position and
 * size and starts with a default dimmer value range. It also stores the output dimmer interface
 * and link name for subclasses to use.
 */
package org.zalranix.npc.faces.dimmer;

import java.awt.Dimension;
import java.awt.Point;

import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;

public abstract class FaceDimmerHelper extends NPCAbstractFaceComponent {

	private static final long serialVersionUID = 2896584823132999114L;
	public static final Point PROPERTY_LOCATION = new Point(0, 0);
	public static final Dimension PROPERTY_DIMENSION = new Dimension(175, 175);
	public static final Integer PROPERTY_MIN_DIMMER_VALUE = Integer.valueOf(0);
	public static final Integer PROPERTY_MAX_DIMMER_VALUE = Integer.valueOf(255);
	public static final Dimension ORIGINAL_IMAGE_SCREEN_BOUNDS = new Dimension(1024, 600);

	protected Integer minDimmerValue;
	protected Integer maxDimmerValue;
	protected NPCUniversalLogicalInterface dimmer;
	protected String dimmerLinkName;
	
	public FaceDimmerHelper() {
		// The fixed location and dimension are passed as x = 0, y = 0, width = 175, height = 175.
		super(PROPERTY_LOCATION.x, PROPERTY_LOCATION.y, PROPERTY_DIMENSION.width, PROPERTY_DIMENSION.height);
		// The range starts as 0 to 255, and the setters can replace either bound with any Integer,
		// including null.
		minDimmerValue = PROPERTY_MIN_DIMMER_VALUE;
		maxDimmerValue = PROPERTY_MAX_DIMMER_VALUE;
	}
	
	/**
	 * The dimmer and link name stay null until this is called, and a later call replaces both.
	 */
	public void linkOutDimmer(NPCUniversalLogicalInterface dimmer, String dimmerLinkName) {
		this.dimmer = dimmer;
		this.dimmerLinkName = dimmerLinkName;
	}

	public Integer getMinDimmerValue() {
		return minDimmerValue;
	}

	public void setMinDimmerValue(Integer minDimmerValue) {
		this.minDimmerValue = minDimmerValue;
	}

	public Integer getMaxDimmerValue() {
		return maxDimmerValue;
	}

	public void setMaxDimmerValue(Integer maxDimmerValue) {
		this.maxDimmerValue = maxDimmerValue;
	}
}
