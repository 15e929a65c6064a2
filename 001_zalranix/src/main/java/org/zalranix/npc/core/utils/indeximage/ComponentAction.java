/*
 * Serializable rule for an index picture that pairs a component name and the value that component
 * must report with the picture action to run and the colour marking the affected region. The
 * fields are set only in the constructor and read through getters. Serializing a rule also
 * serializes its value and its PictureAction.
 */
package org.zalranix.npc.core.utils.indeximage;

import java.awt.Color;
import java.io.Serializable;

import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;

/**
 * Действие от компонента: когда компонент componentName сообщает значение value, с областью
 * region индексной картинки выполняется pictureAction.
 */
public class ComponentAction implements Serializable {

	private static final long serialVersionUID = -5093720165281453214L;

	private String componentName;

	/**
	 * The value to compare against is kept as a universal container, not as a plain Java type.
	 */
	private NPCUniversalContainer value;

	private PictureAction pictureAction;

	private Color region;

	public ComponentAction(String componentName, NPCUniversalContainer value, PictureAction pictureAction, Color region) {
		this.componentName = componentName;
		this.value = value;
		this.pictureAction = pictureAction;
		this.region = region;
	}

	public String getComponentName() {
		return componentName;
	}

	public NPCUniversalContainer getValue() {
		return value;
	}

	public PictureAction getPictureAction() {
		return pictureAction;
	}

	public Color getRegion() {
		return region;
	}
}
