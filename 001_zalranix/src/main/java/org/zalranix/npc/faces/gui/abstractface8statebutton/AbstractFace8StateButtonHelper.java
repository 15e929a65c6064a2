package org.zalranix.npc.faces.gui.abstractface8statebutton;

import java.awt.Dimension;
import java.awt.Point;

import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;

/**
 * Класс для кнопки на восемь состояний.
 */
public abstract class AbstractFace8StateButtonHelper extends NPCAbstractFaceComponent
    implements NPCUniversalLogicalInterface {

	private static final long serialVersionUID = 8155152592761884203L;

	public static final Point PROPERTY_LOCATION = new Point(0, 0);
	/**
	 * Default bounds used by the no-argument constructor: placed at (0, 0) with an 86 by 175 size.
	 */
	public static final Dimension PROPERTY_DIMENSION = new Dimension(86, 175);

	/**
	 * Размеры изображений и макета, с которыми они создавались.
	 */
	public static final Dimension ORIGINAL_IMAGE_SCREEN_BOUNDS = new Dimension(1024, 600);

	/**
	 * Both fields stay null until linkOutLogic is called.
	 */
	protected NPCUniversalLogicalInterface logic;
	protected String logicLinkName;

	public AbstractFace8StateButtonHelper() {
		super(
			PROPERTY_LOCATION.x,    PROPERTY_LOCATION.y,
			PROPERTY_DIMENSION.width, PROPERTY_DIMENSION.height);
	}

	/**
	 * Pass info about logic properties and NPC logic methods.
	 * @param logic NPC logic.
	 * @param logicLinkName NPC logic label name what refers to this entity.
	 */
	public void linkOutLogic(NPCUniversalLogicalInterface logic, String logicLinkName) {

		// Replaces any earlier link; calling again with another logic object rebinds this
		// component.
		this.logic = logic;
		this.logicLinkName = logicLinkName;
	}
}
