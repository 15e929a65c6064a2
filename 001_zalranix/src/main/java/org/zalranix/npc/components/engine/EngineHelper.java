/*
 * Abstract base for a component that drives motion through two output effectors, one for moving
 * and one for direction, while also acting as a sensor listener. Linking an effector stores it
 * with its link name and registers this component as that effector's connection notifier, so
 * connection events come back here. The timing values and the default direction are plain
 * configurable properties left for subclasses to act on.
 */
package org.zalranix.npc.components.engine;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.ModuleConnectionNotifier;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

public abstract class EngineHelper extends NPCAbstractComponent implements NPCUniversalLogicalInterface, SensorListener, ModuleConnectionNotifier {

	private static final long serialVersionUID = -8470149347965824148L;


	/**
	 * Link names for the incoming connections: scene, universal, and one sensor for each
	 * direction.
	 */
	protected static final String IN_SCENE_LINK = "InScene";

	protected static final String IN_UNIVERSAL_LINK = "InUniversal";

	protected static final String IN_SENSOR_UP = "InSensorRightUp";

	protected static final String IN_SENSOR_DOWN = "InSensorLeftDown";

	/**
	 * Labels for the two directions, usable as values for defaultMovingDirection.
	 */
	protected static final String DEFAULT_RIGHT = "Вправо или вверх";

	protected static final String DEFAULT_LEFT = "Влево или вниз";

	protected Effector movingEffector;
	protected String movingEffLinkName;

	protected Effector directionEffector;
	protected String directionEffLinkName;

	protected String defaultMovingDirection;

	/**
	 * Defaults are 30000 for each direction and 1000 for waiting; this code fixes no unit.
	 */
	private Integer timeToLeft = 30000;

	private Integer timeToRight = 30000;

	private Integer timeToWait = 1000;

	/**
	 * The effector and its link name are set together, so the name always describes the stored
	 * effector; registering afterwards lets this component receive that effector's connection
	 * notices.
	 */
	public void linkOutMovingEffector(final Effector effector, final String linkName) {
		movingEffector = effector;
		movingEffLinkName = linkName;
		effector.addModuleConnectionNotifier(this);
	}

	/**
	 * Works the same way as the moving link, but fills the direction pair of fields.
	 */
	public void linkOutDirectionEffector(final Effector effector, final String linkName) {
		directionEffector = effector;
		directionEffLinkName = linkName;
		effector.addModuleConnectionNotifier(this);

	}

	/**
	 * Boxed Integer parameters let null through unchanged, replacing the default value.
	 */
	public void setTimeToLeft(final Integer timeToLeft) {
		this.timeToLeft = timeToLeft;
	}

	public Integer getTimeToLeft() {
		return timeToLeft;
	}

	public void setTimeToRight(final Integer timeToRight) {
		this.timeToRight = timeToRight;
	}

	public Integer getTimeToRight() {
		return timeToRight;
	}

	public void setTimeToWait(final Integer timeToWait) {
		this.timeToWait = timeToWait;
	}

	public Integer getTimeToWait() {
		return timeToWait;
	}

	public void setDefaultMovingDirection(final String defaultMovingDirection) {
		this.defaultMovingDirection = defaultMovingDirection;
	}

	public String getDefaultMovingDirection() {
		return defaultMovingDirection;
	}
}
