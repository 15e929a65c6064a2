/*
 * Enumerates sensor states, each pairing a display text with a background and foreground color for
 * showing that state.
 */
package org.zalranix.npc.core.fbs;

import java.awt.Color;
import java.io.Serializable;

/**
 * Состояния датчика в системе.
 */
public enum FBSStatus implements Serializable {	
	
	/**
	 * Constructor arguments are description, then background, then foreground color.
	 */
	GUARDED("Под охраной", Color.WHITE, Color.BLACK),
	UNGUARDED("Снят с охраны", Color.BLUE, Color.WHITE),
	ALARMED("Взломан",Color.RED, Color.WHITE),
	UNKNOWN("Неизвестное состояние", Color.LIGHT_GRAY,Color.BLACK);
	
	private Color backgroundColor;
	private Color foregroundColor;
	
	private String desc;
	
	FBSStatus(String desc, Color backgroundColor, Color foregroundColor) {
		this.backgroundColor = backgroundColor;
		this.foregroundColor = foregroundColor;
		
		this.desc = desc;
	}

	/**
	 * @return Returns the backgroundColor.
	 */
	public Color getBackgroundColor() {
		return backgroundColor;
	}
	/**
	 * @return Returns the foregroundColor.
	 */
	public Color getForegroundColor() {
		return foregroundColor;
	}
	
	/**
	 * Returns the description rather than the constant name, so a renamed description does not
	 * change the name that the state is stored under.
	 */
	public String toString(){
		return desc;
	}
}
