package org.zalranix.npc.core.utils.indeximage;

import java.awt.Color;
import java.io.Serializable;

import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.util.clickevent.ClickEvent;

/**
 * Действие пользователя: событие clickEvent в области region индексной картинки передает
 * компоненту cmpName параметр cmpParam и выполняет picAction с областью indexColor.
 */
public class UserAction implements Serializable {

	/**
	 * Kept serialized inside IndexProperties, so this id and the field types must stay compatible
	 * with saved settings.
	 */
	private static final long serialVersionUID = 6150389013418727563L;

	private ClickEvent clickEvent;

	/** Цвет области, по которой щелкают. */
	private Color region;

	private PictureAction picAction;

	/** Цвет области, с которой выполняется picAction. */
	private Color indexColor;

	private String cmpName;

	private NPCUniversalContainer cmpParam;

	/**
	 * All fields are set only here and there are no setters, so a change needs a new object.
	 * region and indexColor may differ: a click on one area can act on another.
	 */
	public UserAction(ClickEvent clickEvent, Color region, PictureAction picAction, Color indexColor, String cmpName,
			NPCUniversalContainer cmpParam) {
		this.clickEvent = clickEvent;
		this.region = region;
		this.picAction = picAction;
		this.indexColor = indexColor;
		this.cmpName = cmpName;
		this.cmpParam = cmpParam;
	}

	public ClickEvent getClickEvent() {
		return clickEvent;
	}

	public Color getRegion() {
		return region;
	}

	public PictureAction getPicAction() {
		return picAction;
	}

	public Color getIndexColor() {
		return indexColor;
	}

	public String getCmpName() {
		return cmpName;
	}

	public NPCUniversalContainer getCmpParam() {
		return cmpParam;
	}
}
